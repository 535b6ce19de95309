package com.obmelor.xianxia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TXCosTest {
    private Activity unity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        dir = unity.getCacheDir();
    }

    private File file(String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Waits for the async transfer's answer to Unity's COSClientProxy.SyncOperaResult. */
    private String awaitUnity() throws Exception {
        for (int i = 0; i < 100 && UnityPlayer.messages.isEmpty(); i++) Thread.sleep(50);
        assertTrue("no answer to Unity", !UnityPlayer.messages.isEmpty());
        String[] m = UnityPlayer.messages.get(0);
        assertEquals("COSClientProxy", m[0]);
        assertEquals("SyncOperaResult", m[1]);
        return m[2];
    }

    @Test
    public void stsCredentialsThenUploadListDownloadDelete() throws Exception {
        TXCos cos = TXCos.getInstance();
        StandInServer.clear();
        cos.InitConfigUrl(unity, "1250000000", "ap-guangzhou", StandInServer.BASE + "/tools/sts?bucket=saves");
        File save = file("slot1.dat", "level=12");

        assertTrue(cos.UploadFile("saves", "player/slot1.dat", save.getPath()).startsWith("200 OK"));
        assertNotNull(StandInServer.last("/tools/sts"));
        assertEquals("200 OK$" + "{Contents:\nKey:player/slot1.dat", cos.GetFileList("saves", "player/").split("\nLastModified")[0]);
        assertEquals("200 OK", cos.GetFileList("saves", "other/"));

        assertEquals("200 OK", cos.DownloadFile("saves", "player/slot1.dat", dir.getPath(), "copy.dat"));
        assertArrayEquals(Files.readAllBytes(save.toPath()), Files.readAllBytes(new File(dir, "copy.dat").toPath()));

        assertEquals("204 No Content", cos.DeleteFile("saves", "player/slot1.dat"));
        assertTrue(cos.DownloadFile("saves", "player/slot1.dat", dir.getPath(), "gone.dat").startsWith("QCloudServiceException ="));
    }

    @Test
    public void asyncUploadAndDownloadAnswerUnity() throws Exception {
        TXCos cos = TXCos.getInstance();
        cos.InitConfig(unity, "1250000000", "ap-guangzhou", "AKIDtest", "secret");
        File shot = file("shot.png", "png-bytes");
        cos.UploadFileSync("shots", "day1/shot.png", shot.getPath());
        String answer = awaitUnity();
        assertTrue(answer, answer.startsWith("upload$true$" + shot.getPath() + "$200 OK"));

        UnityPlayer.messages.clear();
        cos.DownloadFileSync("shots", "day1/shot.png", dir.getPath(), "back.png");
        assertEquals("download$true$back.png$200 OK", awaitUnity());
        assertEquals("png-bytes", new String(Files.readAllBytes(new File(dir, "back.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failuresComeBackAsUnityReadsThem() throws Exception {
        TXCos cos = TXCos.getInstance();
        cos.InitConfig(unity, "1250000000", "ap-guangzhou", "", "");
        assertTrue(cos.UploadFile("saves", "a.dat", file("a.dat", "x").getPath()).startsWith("QCloudException ="));

        cos.InitConfigUrl(unity, "1250000000", "ap-guangzhou", StandInServer.BASE + "/tools/no-sts");
        cos.DownloadFileSync("saves", "missing.dat", dir.getPath(), "m.dat");
        assertTrue(awaitUnity().startsWith("download$false$m.dat$"));
    }
}
