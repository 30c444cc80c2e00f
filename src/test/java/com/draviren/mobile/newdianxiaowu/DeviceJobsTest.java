/*
 * Checks three device jobs of the module known to JS as getDataFromAS, under Robolectric. It
 * checks which notification types get posted and what they open, and that each of three media
 * players starts its own raw sound and can start again after it finishes. It also checks that
 * SaveImage downloads a picture from a local HTTP server into the album folder and then answers
 * its callback. The module comes from the base class by its JS name, and results are read through
 * Robolectric shadows or through private fields reached by reflection.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceJobsTest extends AppTestBase {

    @Test
    public void notificationTypesPostOrderOrCouponsBarThatOpensTheApp() {
        GiveDataRN giveData = module("getDataFromAS");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // An unknown type posts nothing, so the manager still holds zero notifications.
        giveData.notification("unknown", "u", "U");
        assertEquals(0, shadowOf(manager).size());
        giveData.notification("order", "o1", "Order");
        giveData.notification("system", "s1", "System");
        // The order and system types each post one notification.
        assertEquals(2, shadowOf(manager).size());
        giveData.notification("neworder", "o2", "New order");
        giveData.notification("task", "t1", "Task");
        // The count is still two after four posts, and the titles checked below belong to the
        // later pair, so neworder and task take the place of the earlier two instead of adding to
        // them.
        assertEquals(2, shadowOf(manager).size());
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ":" + n.extras.getString(Notification.EXTRA_TEXT));
            // Every posted notification must open MainActivity when tapped.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // The shadow's order of notifications is not relied on, and a natural-order sort makes the
        // comparison fixed.
        shown.sort(null);
        assertEquals(Arrays.asList("New order:o2", "Task:t1"), shown);
    }

    @Test
    public void soundsPlayTheirRawFileAndPlayAgainAfterCompletion() throws Exception {
        // Raw files lie at their own offsets in the resource apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Gives every source a length of 100 ms and no preparation delay, since the shadow player
        // needs media info for a data source before it accepts that source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        GiveDataRN giveData = module("getDataFromAS");
        giveData.playAnswerMedia();
        giveData.playChatMedia();
        giveData.playOrderMedia();
        idle();
        // Each row pairs a private player field of the module with the raw resource that player
        // must play.
        String[][] players = {{"answerMediaPlayer", "remind"}, {"chatMediaPlayer", "beep"}, {"orderMediaPlayer", "order"}};
        for (String[] player : players) {
            ShadowMediaPlayer shadow = shadowOf((MediaPlayer) ReflectionHelpers.getField(giveData, player[0]));
            assertEquals(player[0], ShadowMediaPlayer.State.STARTED, shadow.getState());
            AssetFileDescriptor raw = app.getResources().openRawResourceFd(
                    app.getResources().getIdentifier(player[1], "raw", app.getPackageName()));
            // The expected source is built from the raw file's descriptor, offset and length, so
            // through the transform above it must equal raw@ followed by that file's offset.
            assertEquals(player[0], DataSource.toDataSource(raw.getFileDescriptor(), raw.getStartOffset(), raw.getLength()),
                    shadow.getDataSource());
            shadow.invokeCompletionListener();
            // The completion listener must leave the player stopped.
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());
        }
        // A second round must start all three players again from the stopped state.
        giveData.playAnswerMedia();
        giveData.playChatMedia();
        giveData.playOrderMedia();
        for (String[] player : players) {
            assertEquals(player[0], ShadowMediaPlayer.State.STARTED,
                    shadowOf((MediaPlayer) ReflectionHelpers.getField(giveData, player[0])).getState());
        }
    }

    @Test
    public void saveImageWritesTheQrImageAndReportsNon200AsFailed() throws Exception {
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_notification.png"));
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/qr.png");
            // Only /qr.png gets 200 with the image as its body; any other path gets 404, and a
            // length of -1 sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            if (found) {
                exchange.getResponseBody().write(image);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File saved = new File((String) ReflectionHelpers.getStaticField(GiveDataRN.class, "ALBUM_PATH"), "myQRcode.jpg");
            // The sandbox's external storage, where a device has Pictures' parent already.
            saved.getParentFile().getParentFile().mkdirs();
            List<Object> answers = new ArrayList<>();
            GiveDataRN giveData = module("getDataFromAS");
            // The answer comes back asynchronously, so await polls until the callback has run.
            giveData.SaveImage(base + "/missing.png", args -> answers.add(args[0]));
            assertTrue(await(() -> answers.size() == 1));
            // A 404 must be reported and must leave no file behind.
            assertFalse(saved.exists());
            giveData.SaveImage(base + "/qr.png", args -> answers.add(args[0]));
            assertTrue(await(() -> answers.size() == 2));
            assertTrue(saved.length() > 0);
            // The failure text answers the missing image, then the success text answers the one
            // that was found.
            assertEquals(Arrays.asList("保存失败!", "已保存到相册"), answers);
        } finally {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
