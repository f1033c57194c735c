package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.library.net.bean.VideoDetailBack;

import com.weltatra.ztdh.app.activity.PlayerActivity;
import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.read.ReadApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.asn1.BytePairEncoder;

public class CommonUtil {

    /** Opens the login screen from the current activity (or, without one, in a new task). */
    public static void goToLogin() {
        Activity current = ReadApplication.getCurrentActivity();
        Context context = current != null ? current : App.instance;
        Intent intent = new Intent(context, LoginCenterActivity.class);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A praise, collect or share count as shown. */
    public static String formatCount(long count) {
        return String.valueOf(count);
    }

    /**
     * The body of a collect or praise request: json encrypted with AES (CBC, a random IV) under
     * AppConfig.apiSecret, IV and ciphertext packed by BytePairEncoder, in Base64.
     */
    public static String encrypt(String json) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret(), "AES"), new IvParameterSpec(iv));
            byte[] packed = new BytePairEncoder(iv, cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))).getEncoded();
            return Base64.encodeToString(packed, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's sign: HMAC-SHA256 under AppConfig.apiSecret of timestamp + sorted, in hex. */
    public static String sign(String timestamp, String sorted) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret(), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((timestamp + sorted).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] secret() {
        return AppConfig.apiSecret.getBytes(StandardCharsets.UTF_8);
    }

    /** Opens the drama player on movie detail.id at its episode and position (duration ms, -1: the start). */
    public static void openPlayer(Context context, VideoDetailBack detail) {
        context.startActivity(new Intent(context, PlayerActivity.class)
                .putExtra("id", detail.id)
                .putExtra("episodeIndex", detail.episodeIndex)
                .putExtra("duration", detail.duration));
    }
}
