/*
 * Sets up the client side. init hooks key-mapping registration onto the mod bus and puts this
 * class's static handlers on the Forge bus. At the end of each client tick, once f_91074_ is set,
 * every press the R key mapping reports sends one open-ranks request. When a screen initialises, a
 * diplomacy leader override flag held in ClientPacketHandler is cleared, or applied to a
 * DiplomacyEditScreen. Recruits inspection screens, found by class name, get two extra buttons
 * that send the open-ranks and open-diplomacy requests.
 */
package com.welrelix.ranksandtitles.client;

import com.welrelix.ranksandtitles.network.C2SOpenDiplomacyScreenPacket;
import com.welrelix.ranksandtitles.network.C2SOpenRanksScreenPacket;
import com.welrelix.ranksandtitles.network.ModNetwork;
import com.talhanation.recruits.client.gui.diplomacy.DiplomacyEditScreen;
import com.talhanation.recruits.client.gui.diplomacy.DiplomacyTeamListScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;

public final class ClientInit {

    private static final String KEY_CATEGORY = "key.categories.ranksandtitles";

    private ClientInit() {
    }

    /**
     * Both names are checked as strings against the screen's class chain, so a screen of either
     * class matches without this code referring to either class.
     */
    private static final String RECRUITS_INSPECTION_SCREEN_OLD =
            "com.talhanation.recruits.client.gui.faction.TeamInspectionScreen";

    private static final String RECRUITS_INSPECTION_SCREEN_NEW =
            "com.talhanation.recruits.client.gui.faction.FactionInspectionScreen";

    /**
     * Defaults to the R key under KEY_CATEGORY; it only reaches the game through
     * onRegisterKeyMappings, which init attaches to the mod bus.
     */
    private static final KeyMapping OPEN_RANKS_SCREEN = new KeyMapping(
            "key.ranksandtitles.open_screen",
            GLFW.GLFW_KEY_R,
            KEY_CATEGORY
    );

    /**
     * Must run during mod construction (see RanksAndTitlesMod), so the mod-bus listener is in
     * place before key mappings are registered.
     */
    public static void init() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ClientInit::onRegisterKeyMappings);
        MinecraftForge.EVENT_BUS.register(ClientInit.class);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_RANKS_SCREEN);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; handling only END checks the key
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Returns while f_91074_ is null, so no request packets are sent then.
        if (minecraft.f_91074_ == null) {
            return;
        }

        // Looping until m_90859_ returns false sends one packet for each queued report, so two
        // queued presses send two requests.
        while (OPEN_RANKS_SCREEN.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(new C2SOpenRanksScreenPacket());
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // The override set by ClientPacketHandler.openDiplomacyScreen survives only while the team
        // list or the edit screen is being initialised; any other screen resets it to false.
        if (!(event.getScreen() instanceof DiplomacyTeamListScreen) && !(event.getScreen() instanceof DiplomacyEditScreen)) {
            ClientPacketHandler.clearDiplomacyLeaderActionOverride();
        }

        // The early return keeps the inspection-screen buttons off the edit screen once leader
        // controls have been forced.
        if (event.getScreen() instanceof DiplomacyEditScreen diplomacyEditScreen
                && ClientPacketHandler.shouldForceDiplomacyLeaderActions()) {
            forceDiplomacyLeaderControls(diplomacyEditScreen);
            return;
        }

        if (!isRecruitsInspectionScreen(event.getScreen())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // The anchor is half of each screen dimension plus a fixed offset, never below 10. For
        // example, 400 gives x = 318, while a height of 100 gives 50 - 68 = -18, which is raised
        // to 10.
        int x = Math.max(10, minecraft.m_91268_().m_85445_() / 2 + 118);
        int y = Math.max(10, minecraft.m_91268_().m_85446_() / 2 - 68);

        event.addListener(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.open_ranks"),
                button -> ModNetwork.CHANNEL.sendToServer(new C2SOpenRanksScreenPacket())
        ).m_252987_(x, y, 82, 20).m_253136_());

        // The second button sits 22 px below the first; both are 82x20.
        event.addListener(Button.m_253074_(
                Component.m_237115_("screen.ranksandtitles.open_diplomacy"),
                button -> ModNetwork.CHANNEL.sendToServer(new C2SOpenDiplomacyScreenPacket())
        ).m_252987_(x, y + 22, 82, 20).m_253136_());
    }

    /**
     * Walks up through each superclass, so subclasses of either inspection screen also match. A
     * null screen returns false.
     */
    private static boolean isRecruitsInspectionScreen(Screen screen) {
        if (screen == null) {
            return false;
        }

        Class<?> current = screen.getClass();
        while (current != null) {
            String name = current.getName();
            if (RECRUITS_INSPECTION_SCREEN_OLD.equals(name) || RECRUITS_INSPECTION_SCREEN_NEW.equals(name)) {
                return true;
            }
            current = current.getSuperclass();
        }

        return false;
    }

    /**
     * Sets the private isLeader field to true and then calls the private setButtons, so the
     * screen's buttons are rebuilt with the forced value.
     */
    private static void forceDiplomacyLeaderControls(DiplomacyEditScreen screen) {
        try {
            Field isLeaderField = DiplomacyEditScreen.class.getDeclaredField("isLeader");
            isLeaderField.setAccessible(true);
            isLeaderField.setBoolean(screen, true);

            Method setButtons = DiplomacyEditScreen.class.getDeclaredMethod("setButtons");
            setButtons.setAccessible(true);
            setButtons.invoke(screen);
        } catch (ReflectiveOperationException ignored) {
            // If Recruits changes the private API, keep the unmodified screen rather than crashing the client.
        }
    }
}
