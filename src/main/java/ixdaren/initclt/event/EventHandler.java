package ixdaren.initclt.event;

import ixdaren.initclt.Client;
import ixdaren.initclt.event.implementation.motion.PostMotionEvent;
import ixdaren.initclt.event.implementation.motion.PreMotionEvent;
import ixdaren.initclt.event.implementation.motion.TeleportEvent;
import ixdaren.initclt.event.implementation.other.AttackEvent;
import ixdaren.initclt.event.implementation.other.BlockBreakEvent;
import ixdaren.initclt.event.implementation.other.BlockCollideEvent;
import ixdaren.initclt.event.implementation.other.CanPlaceBlockEvent;
import ixdaren.initclt.event.implementation.other.EventChat;
import ixdaren.initclt.event.implementation.other.KeyEvent;
import ixdaren.initclt.event.implementation.other.LeftClickEvent;
import ixdaren.initclt.event.implementation.other.MoveButtonEvent;
import ixdaren.initclt.event.implementation.other.MoveEvent;
import ixdaren.initclt.event.implementation.other.RightClickEvent;
import ixdaren.initclt.event.implementation.other.StrafeEvent;
import ixdaren.initclt.event.implementation.other.UpdateEvent;
import ixdaren.initclt.event.implementation.other.WorldChangedEvent;
import ixdaren.initclt.event.implementation.packet.PacketReceiveEvent;
import ixdaren.initclt.event.implementation.packet.PacketSendEvent;
import ixdaren.initclt.event.implementation.render.BlurEvent;
import ixdaren.initclt.event.implementation.render.FadingOutlineEvent;
import ixdaren.initclt.event.implementation.render.PreBlurEvent;
import ixdaren.initclt.event.implementation.render.Render2DEvent;
import ixdaren.initclt.event.implementation.render.Render3DEvent;
import ixdaren.initclt.event.implementation.render.Shader3DEvent;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.util.player.PlayerUtil;
import ixdaren.initclt.util.render.RenderUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class EventHandler {

    private static String COMMAND_PREFIX = decrypt("KFXxm2dsPjg=", "pCYqq");

    // DES-decrypts a Base64 string with a key taken from the first 8 bytes of the MD5 of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void handle(Event event) {

        // Chat Event
        if (event instanceof EventChat) {
            String message = ((EventChat) event).getMessage();
            if (message.startsWith(COMMAND_PREFIX)) {
                String command = message.substring(1);
                event.setCancelled(true);

                Client.INSTANCE.cmdManager.callCommand(command);
            } else {
                for (Hack h : Client.INSTANCE.moduleManager.getEnabledModules()) {
                    h.onChatSent((EventChat) event);
                }
            }
        }
        // Hacks
        Minecraft mc = Minecraft.getMinecraft();
        EntityPlayer player = null;
        ArrayList<Hack> modules = Client.INSTANCE.moduleManager.moduleList;
        if (event instanceof Render2DEvent) {
            Render2DEvent render2DEvent = (Render2DEvent) event;
            RenderUtil.delta2DFrameTime = (System.currentTimeMillis() - RenderUtil.last2DFrame) / 10F;
            RenderUtil.last2DFrame = System.currentTimeMillis();
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onRender2DEvent(render2DEvent);
                }
            }
        } else if (event instanceof Render3DEvent) {
            Render3DEvent render3DEvent = (Render3DEvent) event;
            RenderUtil.delta3DFrameTime = (System.currentTimeMillis() - RenderUtil.last3DFrame) / 10F;
            RenderUtil.last3DFrame = System.currentTimeMillis();
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onRender3DEvent(render3DEvent);
                }
            }
        } else if (event instanceof BlurEvent) {
            BlurEvent blurEvent = (BlurEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onBlur(blurEvent);
                }
            }
        } else if (event instanceof FadingOutlineEvent) {
            FadingOutlineEvent fadingOutlineEvent = (FadingOutlineEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onFadingOutline(fadingOutlineEvent);
                }
            }
        } else if (event instanceof Shader3DEvent) {
            Shader3DEvent shader3DEvent = (Shader3DEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onShader3DEvent(shader3DEvent);
                }
            }
        } else if (event instanceof PreBlurEvent) {
            PreBlurEvent preBlurEvent = (PreBlurEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onPreBlur(preBlurEvent);
                }
            }
        } else if (event instanceof PacketReceiveEvent) {
            PacketReceiveEvent packetReceiveEvent = (PacketReceiveEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onPacketReceive(packetReceiveEvent);
                }
            }
        } else if (event instanceof PacketSendEvent) {
            PacketSendEvent packetSendEvent = (PacketSendEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onPacketSend(packetSendEvent);
                }
            }
        } else if (event instanceof PostMotionEvent) {
            PostMotionEvent pme = (PostMotionEvent) event;
            if (mc.thePlayer.ticksExisted == 1)
                PlayerUtil.worldChanges++;
            mc.thePlayer.getDistance(mc.thePlayer.lastTickPosX, mc.thePlayer.posY, mc.thePlayer.lastTickPosZ);
            boolean hurT = (mc.thePlayer.getHealth() <= 0.0f);
            if (!hurT) return;

            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onPostMotion(pme);
                }
            }
        } else if (event instanceof PreMotionEvent) {

            PreMotionEvent pre = (PreMotionEvent) event;
            if (mc.thePlayer.ticksExisted == 1) {
                PlayerUtil.serverResponses.clear();
                PlayerUtil.sentEmail = false;
            }

            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onPreMotion(pre);
                }
                module.onUpdateAlways();
            }
        } else if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onKey(keyEvent);
                }
                if (module.getKeyBind() == keyEvent.getKey()) {
                    module.toggleModule();
                }
            }
        } else if (event instanceof StrafeEvent) {
            StrafeEvent strafeEvent = (StrafeEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onStrafe(strafeEvent);
                }
            }
        } else if (event instanceof CanPlaceBlockEvent) {
            CanPlaceBlockEvent canPlaceBlockEvent = (CanPlaceBlockEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onCanPlaceBlockEvent(canPlaceBlockEvent);
                }
            }
        } else if (event instanceof BlockBreakEvent) {
            BlockBreakEvent breakEvent = (BlockBreakEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onBlockBreak(breakEvent);
                }
            }
        } else if (event instanceof AttackEvent) {
            AttackEvent attackEvent = (AttackEvent) event;
            Entity entity = attackEvent.getTarget();
            if (entity instanceof EntityPlayer) {
                player = (EntityPlayer) entity;
            }

            for (Hack module : modules) {
                if (module.isEnabled()) {

                    module.onAttackEvent(attackEvent);
                }
            }
        } else if (event instanceof MoveButtonEvent) {
            MoveButtonEvent moveButtonEvent = (MoveButtonEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onMoveButton(moveButtonEvent);
                }
            }
        } else if (event instanceof MoveEvent) {
            MoveEvent moveEvent = (MoveEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onMove(moveEvent);
                }
            }
        } else if (event instanceof WorldChangedEvent) {
            WorldChangedEvent worldChanged = (WorldChangedEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onWorldChanged(worldChanged);
                }
            }
        } else if (event instanceof UpdateEvent) {
            UpdateEvent updateEvent = (UpdateEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onUpdate(updateEvent);
                }
            }
        } else if (event instanceof BlockCollideEvent) {
            BlockCollideEvent bce = (BlockCollideEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onBlockCollide(bce);
                }
            }
        } else if (event instanceof TeleportEvent) {
            TeleportEvent te = (TeleportEvent) event;
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onTeleportEvent(te);
                }
            }
        } else if (event instanceof LeftClickEvent) {
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onLeftClick((LeftClickEvent) event);
                }
            }
        } else if (event instanceof RightClickEvent) {
            for (Hack module : modules) {
                if (module.isEnabled()) {
                    module.onRightClick((RightClickEvent) event);
                }
            }
        }
    }

}
