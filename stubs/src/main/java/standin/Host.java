// Stand-in host: does the game's part for the launcher and the tests. It loads the mods once a
// process as Forge does, starts the integrated server on a world folder (with Recruits' managers set
// up as Recruits does at server start) and runs the launcher's commands, one a line.
package standin;

import com.mojang.authlib.GameProfile;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.client.gui.faction.FactionInspectionScreen;
import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host {
    /** Where everything the host and the game print goes. */
    public static Consumer<String> out = System.out::println;

    private static final List<String> MOD_IDS = new ArrayList<>();
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static final Pattern NTH = Pattern.compile("(.*) #(\\d+)");

    private final MinecraftServer server;
    private final Minecraft minecraft = Minecraft.m_91087_();

    public Host(Path worldFolder) {
        loadMods();
        this.server = new MinecraftServer(worldFolder);
        this.minecraft.m_91152_(null);
        this.minecraft.f_91074_ = null;
        this.minecraft.setSingleplayerServer(this.server);
        ClientManager.ownFaction = null;
        ClientManager.factions = new ArrayList<>();
        ClientManager.recruitsClaims = new ArrayList<>();
        // ServerStartingEvent and ServerStartedEvent are not posted, unlike on a starting Forge
        // server, so these managers are built and loaded here directly.
        FactionEvents.recruitsFactionManager = new RecruitsFactionManager();
        FactionEvents.recruitsFactionManager.load(overworld());
        ClaimEvents.recruitsClaimManager = new RecruitsClaimManager();
        ClaimEvents.recruitsClaimManager.load(overworld());
        for (java.lang.reflect.Field field : RecruitsServerConfig.class.getFields()) {
            config(field.getName()).reset();
        }

        print("[host] mods: " + String.join(", ", MOD_IDS));
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            channel.getMessages().forEach((index, message) ->
                    print("[host] channel " + channel.getName() + " message " + index + ": " + message.type().getSimpleName()));
        }
        for (KeyMapping mapping : KEY_MAPPINGS) {
            print("[host] key " + (char) mapping.getKeyCode() + ": " + mapping.getName() + " (" + Language.get(mapping.getName()) + ")");
        }
        print("[server] started on " + worldFolder);
    }

    public static void print(String line) {
        out.accept(line);
    }

    /** Constructs every @Mod class found beside a META-INF/mods.toml, then registers key mappings. */
    private static synchronized void loadMods() {
        if (!MOD_IDS.isEmpty()) {
            return;
        }
        ClassLoader loader = Host.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path toml = "jar".equals(url.getProtocol())
                        ? FileSystems.newFileSystem(url.toURI(), Map.of()).getPath("/META-INF/mods.toml")
                        : Path.of(url.toURI());
                Path root = toml.getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                        Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                        Mod mod = type.getAnnotation(Mod.class);
                        if (mod != null) {
                            Language.load(mod.value());
                            type.getConstructor().newInstance();
                            MOD_IDS.add(mod.value());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        KEY_MAPPINGS.addAll(event.getMappings());
    }

    /** Runs one command of the launcher; a wrong one is answered, never thrown. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "player" -> join(words[1]);
                case "leave" -> leave(words[1]);
                case "faction" -> createFaction(words[1], words[2], words.length > 3 ? rest(words, 3) : words[1]);
                case "member" -> addMember(words[1], words[2]);
                case "request" -> {
                    faction(words[1]).addPlayerAsJoinRequest(words[2]);
                    broadcast();
                    print("[recruits] " + words[2] + " asks to join " + words[1]);
                }
                case "claim" -> claim(words[1], new ChunkPos(Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "emeralds" -> {
                    ServerPlayer player = online(words[1]);
                    player.emeralds += Integer.parseInt(words[2]);
                    print("[server] " + player.getScoreboardName() + " has " + player.emeralds + " emeralds");
                }
                case "tp" -> {
                    boolean nether = words.length > 4 && words[4].equals("nether");
                    online(words[1]).moveTo(this.server.getLevel(nether ? Level.f_46429_ : Level.f_46428_),
                            new ChunkPos(Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                    print("[server] " + words[1] + " is at chunk " + words[2] + " " + words[3] + (nether ? " in the nether" : ""));
                }
                case "config" -> setConfig(words[1], words[2]);
                case "login" -> login(online(words[1]));
                case "key" -> pressKey(words[1]);
                case "inspect" -> this.minecraft.m_91152_(new FactionInspectionScreen());
                case "select" -> {
                    if (!(openScreen() instanceof WorldMapScreen map)) {
                        throw new IllegalStateException("no world map is open");
                    }
                    map.selectChunk(new ChunkPos(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
                }
                case "click" -> click(rest(words, 1));
                case "type" -> type(Integer.parseInt(words[1]), words.length > 2 ? rest(words, 2) : "");
                case "close" -> openScreen().m_7379_();
                case "screen" -> printScreen(openScreen());
                case "tab" -> this.server.m_6846_().getPlayers().forEach(player -> {
                    Component name = player.getTabListDisplayName();
                    print("[tab] " + (name == null ? player.getScoreboardName() : name.formatted()));
                });
                case "claims" -> ClaimEvents.recruitsClaimManager.getAllClaims().forEach(claim -> print("[claim] " + claim));
                default -> print("unknown command: " + line);
            }
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            print("cannot run '" + line.trim() + "': " + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
        }
    }

    /** Saves the world, as the server does when it stops. */
    public void stop() {
        // ServerStoppingEvent is not posted, unlike on a stopping Forge server, so these saves are
        // called directly.
        FactionEvents.recruitsFactionManager.save(overworld());
        ClaimEvents.recruitsClaimManager.save(overworld());
        this.server.saveAll();
        print("[server] saved the world to " + this.server.getWorldFolder());
    }

    private ServerLevel overworld() {
        return this.server.m_129783_();
    }

    private static String rest(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    /** The offline-mode UUID, the same for a name in every run. */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = this.server.m_6846_().m_11255_(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private RecruitsFaction faction(String id) {
        RecruitsFaction faction = FactionEvents.recruitsFactionManager.getFactionByStringID(id);
        if (faction == null) {
            throw new IllegalArgumentException("no faction " + id);
        }
        return faction;
    }

    private Screen openScreen() {
        if (this.minecraft.f_91080_ == null) {
            throw new IllegalStateException("no screen is open");
        }
        return this.minecraft.f_91080_;
    }

    /** Recruits hands the factions and claims to the game client. */
    private void broadcast() {
        FactionEvents.recruitsFactionManager.broadcastFactionsToAll(overworld());
        ClaimEvents.recruitsClaimManager.broadcastClaimsToAll(overworld());
    }

    private void join(String name) {
        if (this.server.m_6846_().m_11255_(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        // No PlayerLoggedInEvent is posted, unlike on a Forge server, where it fires when a player
        // joins, so join handlers never run for this player.
        this.server.m_6846_().add(new ServerPlayer(overworld(), new GameProfile(uuid(name), name)));
        print("[server] " + name + " joined the game");
    }

    private void leave(String name) {
        ServerPlayer player = online(name);
        LocalPlayer client = this.minecraft.f_91074_;
        if (client != null && client.m_20148_().equals(player.m_20148_())) {
            this.minecraft.m_91152_(null);
            this.minecraft.f_91074_ = null;
        }
        // No PlayerLoggedOutEvent is posted, unlike on a Forge server, where it fires when a
        // player leaves.
        this.server.m_6846_().remove(name);
        print("[server] " + player.getScoreboardName() + " left the game");
    }

    private void createFaction(String id, String leader, String displayName) {
        if (FactionEvents.recruitsFactionManager.getFactionByStringID(id) != null) {
            throw new IllegalArgumentException("faction " + id + " exists");
        }
        PlayerTeam team = this.server.getScoreboard().addPlayerTeam(id);
        this.server.getScoreboard().addPlayerToTeam(leader, team);
        FactionEvents.recruitsFactionManager.addFaction(new RecruitsFaction(id, displayName, leader, uuid(leader)));
        broadcast();
        print("[recruits] faction " + id + " (" + displayName + ") led by " + leader);
    }

    private void addMember(String id, String name) {
        faction(id);
        this.server.getScoreboard().addPlayerToTeam(name, this.server.getScoreboard().getPlayerTeam(id));
        broadcast();
        print("[recruits] " + name + " is in " + id);
    }

    private void claim(String id, ChunkPos chunk) {
        RecruitsFaction faction = faction(id);
        if (ClaimEvents.recruitsClaimManager.getClaim(chunk) != null) {
            throw new IllegalArgumentException("chunk " + chunk + " is claimed");
        }
        RecruitsClaim claim = RecruitsClaim.fromNetwork(UUID.randomUUID(), faction.getTeamDisplayName(), faction);
        claim.addChunk(chunk);
        claim.setCenter(chunk);
        claim.resetHealth();
        ClaimEvents.recruitsClaimManager.addOrUpdateClaim(overworld(), claim);
        print("[recruits] " + id + " claims chunk " + chunk);
    }

    @SuppressWarnings("unchecked")
    private static ForgeConfigSpec.ConfigValue<Object> config(String key) {
        try {
            return (ForgeConfigSpec.ConfigValue<Object>) RecruitsServerConfig.class.getField(key).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no config " + key);
        }
    }

    private void setConfig(String key, String value) {
        ForgeConfigSpec.ConfigValue<Object> config = config(key);
        config.set(config.get() instanceof Boolean ? (Object) Boolean.parseBoolean(value) : (Object) Integer.parseInt(value));
        print("[recruits] config " + key + " = " + value);
    }

    private void login(ServerPlayer player) {
        this.minecraft.m_91152_(null);
        // The client gets its player without a connection and without
        // ClientPlayerNetworkEvent.LoggingIn, which Forge fires when a real client joins a world.
        this.minecraft.f_91074_ = new LocalPlayer(player.m_36316_());
        broadcast();
        print("[client] playing as " + player.getScoreboardName());
    }

    /** One press of the key, then one client tick. */
    private void pressKey(String key) {
        int code = key.toUpperCase(Locale.ROOT).charAt(0);
        KeyMapping mapping = KEY_MAPPINGS.stream().filter(candidate -> candidate.getKeyCode() == code).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping on " + key));
        mapping.click();
        // The client ticks only here, once for each key press. The real game posts these tick
        // events about twenty times a second whether or not a key is pressed, so client tick
        // handlers run far less often in this host.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Presses the button with that label, or one whose label starts with it; "LABEL #N" takes the Nth. */
    private void click(String label) {
        Screen screen = openScreen();
        screen.m_88315_(new GuiGraphics(), 0, 0, 0);
        Matcher nth = NTH.matcher(label);
        int index = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String wanted = (nth.matches() ? nth.group(1) : label).toLowerCase(Locale.ROOT);
        List<Button> buttons = screen.getWidgets().stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
        List<Button> matches = buttons.stream().filter(button -> button.getMessage().getString().equalsIgnoreCase(wanted)).toList();
        if (matches.isEmpty()) {
            matches = buttons.stream().filter(button -> button.getMessage().getString().toLowerCase(Locale.ROOT).startsWith(wanted + " ")).toList();
        }
        if (matches.size() < index) {
            throw new IllegalArgumentException("no button '" + label + "'");
        }
        Button button = matches.get(index - 1);
        if (!button.f_93623_) {
            throw new IllegalStateException("button '" + button.getMessage().getString() + "' is disabled");
        }
        button.press();
    }

    private void type(int number, String text) {
        List<EditBox> boxes = openScreen().getWidgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
        EditBox box = boxes.get(number - 1);
        if (!box.isEditable()) {
            throw new IllegalStateException("box " + number + " is not editable");
        }
        box.m_94144_(text);
    }

    private void printScreen(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        print("[screen] " + screen.f_96539_.getString());
        graphics.lines().forEach(line -> print("  " + line));
        int box = 0;
        for (AbstractWidget widget : screen.getWidgets()) {
            if (widget instanceof EditBox editBox) {
                print("  box " + ++box + ": " + editBox.m_94155_() + (editBox.isEditable() ? "" : " (locked)"));
            } else {
                print("  button: " + widget.getMessage().getString() + (widget.f_93623_ ? "" : " (disabled)"));
            }
        }
    }
}
