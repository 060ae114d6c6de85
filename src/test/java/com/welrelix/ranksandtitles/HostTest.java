package com.welrelix.ranksandtitles;

import com.welrelix.ranksandtitles.faction.FactionRole;
import com.welrelix.ranksandtitles.network.C2SSetMemberRankPacket;
import com.welrelix.ranksandtitles.network.ModNetwork;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/**
 * Runs the mod in the stand-in host, on a new world folder for each test, as the launcher does.
 */
abstract class HostTest {

    @TempDir
    Path world;
    Host host;
    private final StringBuilder output = new StringBuilder();

    @BeforeEach
    void startHost() {
        Host.out = line -> this.output.append(line).append('\n');
        this.host = new Host(this.world);
    }

    /** What was printed since the last command, or since the host started. */
    String printed() {
        return this.output.toString();
    }

    /** Runs the launcher commands and returns what they printed. */
    String run(String... commands) {
        this.output.setLength(0);
        for (String command : commands) {
            this.host.run(command);
        }
        return this.output.toString();
    }

    /** Sends the packet from the game client, as its screens do, and returns what that printed. */
    String send(Object packet) {
        this.output.setLength(0);
        ModNetwork.CHANNEL.sendToServer(packet);
        return this.output.toString();
    }

    /** Stops the server, saving the world, and starts a new one on the same folder. */
    void restart() {
        this.host.stop();
        this.host = new Host(this.world);
    }

    /** Knights of Dawn, led by Alice, with Bob and Carol, all three online; then the commands. */
    String knights(String... commands) {
        run("player Alice", "player Bob", "player Carol",
                "faction knights Alice Knights of Dawn", "member knights Bob", "member knights Carol");
        return run(commands);
    }

    /** As the leader Alice, gives the member that rank. */
    void rank(String name, FactionRole role) {
        run("login Alice");
        send(new C2SSetMemberRankPacket(name, role));
    }
}
