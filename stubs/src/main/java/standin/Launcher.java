// Stand-in launcher: starts the host on the world folder given (default "world") and reads its
// commands from standard input, one a line, until "stop" or the end of input; then saves the world.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "world"));
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (echo) {
                Host.print("> " + line);
            }
            host.run(line);
        }
        host.stop();
    }
}
