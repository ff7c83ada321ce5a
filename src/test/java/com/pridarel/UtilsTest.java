/*
 * Tests the utilities directly. FileUtil reads assets and copies them into the cache,
 * HttpUtil.GetUrlAsync fetches a URL and hands back the body, MapDeserializerDoubleAsIntFix
 * narrows whole numbers, and OAIDWraper yields the device id and loads PEM text from assets. The
 * bundled plugin apk is used as the binary asset in the file checks. The last test reaches the
 * wrapper's private supplier class by reflection and puts it behind a proxy.
 */
package com.pridarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pridarel.example.GameHost;
import com.pridarel.oaid.IOaidGain;
import com.pridarel.oaid.OAIDWraper;
import com.pridarel.utils.FileUtil;
import com.pridarel.utils.HttpUtil;
import com.pridarel.utils.MapDeserializerDoubleAsIntFix;
import com.ruixue.callback.RXStringCallback;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The project's utilities. */
public class UtilsTest extends BridgeTestBase {
    private static final String PLUGIN = "com_pridarel_scmj1_tttg_1.apk";

    @Test
    public void assetsAreReadAndCopiedIntoTheCache() throws Exception {
        // The apk is a zip, so its text starts with PK and it does not parse as JSON, giving null.
        assertTrue(FileUtil.readText(app, PLUGIN).startsWith("PK"));
        assertNull(FileUtil.readJSON(app, PLUGIN));
        String copy = FileUtil.copyAssetFile(app, PLUGIN);
        // The copy is placed in FileUtil's cache dir under the asset's name and must match the
        // asset byte for byte. The PEM loader ends its text with a newline.
        assertEquals(new File(FileUtil.getCacheDir(app), PLUGIN).getPath(), copy);
        try (InputStream asset = app.getAssets().open(PLUGIN)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(copy).toPath()));
        }
        assertTrue(OAIDWraper.loadPemFromAssetFile(app, PLUGIN).endsWith("\n"));
    }

    @Test
    public void missingAssetGivesEmptyResults() {
        // A missing asset gives empty strings, or null for JSON, rather than an exception.
        assertEquals("", FileUtil.readText(app, "missing.json"));
        assertNull(FileUtil.readJSON(app, "missing.json"));
        assertEquals("", FileUtil.copyAssetFile(app, "missing.json"));
        assertEquals("", OAIDWraper.loadPemFromAssetFile(app, "missing.pem"));
    }

    @Test
    public void getUrlAsyncAnswersTheBodyOrEmpty() throws Exception {
        final List<String> bodies = new ArrayList<>();
        RXStringCallback callback = new RXStringCallback() {
            @Override
            public void onSuccess(String body) {
                bodies.add(body);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                bodies.add("failed");
            }
        };
        // The body's newline is gone in the answer, so lines are joined with no separator. The
        // stopped server yields an empty string through onSuccess, not onFailed.
        String base = serve("{\"code\":0,\n\"data\":1}");
        HttpUtil.GetUrlAsync(base + "legal?x=1", callback);
        GameHost.settle();
        assertEquals("GET /legal?x=1", request.get(0));
        server.stop(0);
        server = null;
        HttpUtil.GetUrlAsync(base + "legal", callback);
        GameHost.settle();
        assertEquals(Arrays.asList("{\"code\":0,\"data\":1}", ""), bodies);
    }

    @Test
    public void mapDeserializerKeepsWholeNumbersWhole() {
        Type type = new TypeToken<Map<String, Object>>() { }.getType();
        // 3.0 becomes Integer 3, and 5000000000 exceeds the int range so it becomes Long, while
        // 2.5 stays Double. Nested lists and maps are converted too, and null stays null.
        Map<String, Object> map = new GsonBuilder().registerTypeAdapter(type, new MapDeserializerDoubleAsIntFix()).create()
                .fromJson("{\"i\":3.0,\"l\":5000000000,\"d\":2.5,\"list\":[1,{\"s\":\"x\"}],\"n\":null,\"b\":true}", type);
        assertEquals(Integer.valueOf(3), map.get("i"));
        assertEquals(Long.valueOf(5000000000L), map.get("l"));
        assertEquals(Double.valueOf(2.5), map.get("d"));
        assertEquals("[1, {s=x}]", map.get("list").toString());
        assertNull(map.get("n"));
        assertEquals(Boolean.TRUE, map.get("b"));
    }

    @Test
    public void oaidComesFromTheIdentifierSdkOnceItIsSupported() {
        final List<String> gained = new ArrayList<>();
        // Both requests must give the same 36-character id. initOaidSdk answers 0 here.
        OAIDWraper.GetOaidAsync(app, gained::add);
        OAIDWraper.GetOaidAsync(app, gained::add);
        assertEquals(2, gained.size());
        assertEquals(36, gained.get(0).length());
        assertEquals(gained.get(0), gained.get(1));
        assertEquals(0, OAIDWraper.initOaidSdk(app, true, gained::add));
    }

    @Test
    public void identifierListenerAnswersObjectMethodsForItself() throws Exception {
        // The supplier class is private, so it is looked up by name and made accessible. As the
        // proxy's handler, it must answer equals, hashCode and toString itself.
        Constructor<?> supplier = Class.forName("com.pridarel.oaid.OAIDWraper$InnerIdSupplier")
                .getDeclaredConstructor(Context.class, IOaidGain.class);
        supplier.setAccessible(true);
        Object listener = Proxy.newProxyInstance(app.getClassLoader(), new Class<?>[]{IIdentifierListener.class},
                (InvocationHandler) supplier.newInstance(app, (IOaidGain) oaid -> { }));
        assertTrue(listener.equals(listener));
        assertEquals(listener.hashCode(), listener.hashCode());
        assertTrue(listener.toString().contains("InnerIdSupplier"));
    }
}
