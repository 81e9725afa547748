/*
 * Robolectric tests for DiySourceRepository against the app's own SQLite database: each test
 * starts with empty channel and channel_type tables, and RxJava scheduler hooks are reset
 * afterwards. Helpers import name lists and render rows as compact strings so a whole result is
 * compared in one assertion. The tests cover numbering and replacement of custom categories by
 * import type, dropping a category that a removal empties, and an upload through
 * LocalServerService's HTTP endpoint.
 */
package app.core;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansatec.api.RemoteApi;
import com.lansatec.app.TestSupport;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.service.LocalServerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.*;
import java.util.*;
import java.util.stream.Collectors;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DiySourceRepositoryTest {

    private final DiySourceRepository repository = TestSupport.app().component.diySourceRepository;
    private final SQLiteDatabase db = TestSupport.app().component.database.getWritableDatabase();

    @Before
    public void clear() {
        db.delete("channel", null, null);
        db.delete("channel_type", null, null);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private String channels(int itemId) {
        return repository.channelDao.queryByItemId(itemId).blockingGet().stream()
                .map(c -> c.getId() + "/" + c.getNum() + " " + c.getName() + c.getTmpUrls())
                .collect(Collectors.joining(", "));
    }

    private String types() {
        // group_concat over id-ordered rows gives one "id name" line per category; with no rows it
        // yields SQL NULL, so this returns null.
        try (Cursor c = db.rawQuery("SELECT group_concat(id || ' ' || name, ', ') FROM (SELECT * FROM channel_type ORDER BY id)", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void importChannels(int type, String... names) {
        LinkedHashMap<String, ChannelModel> map = new LinkedHashMap<>();
        for (String name : names) {
            map.put(name, new ChannelModel());
            map.get(name).getTmpUrls().add("http://" + name);
        }
        TestObserver<Void> done = repository.importChannels(type, map).test();
        // The import may finish on another thread, so the test polls until the observer
        // terminates, then requires completion without error.
        TestSupport.waitFor(done::isTerminated);
        done.assertComplete();
    }

    @Test
    public void importNumbersByTypeAndReplacesTypesOneAndTwo() {
        importChannels(1, "a", "b", "c");
        // A second type-1 import replaces the first: only d and e remain under item 2007, numbered
        // from 94600.
        importChannels(1, "d", "e");
        assertEquals("94600/94600 d[http://d], 94601/94601 e[http://e]", channels(2007));
        importChannels(2, "f");
        // Type 2 maps to item 2006 from 95600 and also replaces, leaving only g.
        importChannels(2, "g");
        assertEquals("95600/95600 g[http://g]", channels(2006));
        importChannels(0, "h", "i");
        // Types 0 and 3 both land in item 2005 from 96600, and the second import appends rather
        // than replaces, so j gets 96602.
        importChannels(3, "j");
        assertEquals("96600/96600 h[http://h], 96601/96601 i[http://i], 96602/96602 j[http://j]", channels(2005));
        // One category row per item id remains after the imports into three items.
        assertEquals("2005 自定义3, 2006 自定义2, 2007 自定义1", types());
    }

    @Test
    public void removeChannelDropsAnEmptiedCustomCategory() {
        // Runs io-scheduled work on the calling thread, so each removeChannel has finished before
        // the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        importChannels(2, "f", "g");
        List<ChannelModel> two = repository.channelDao.queryByItemId(2006).blockingGet();
        ChannelModel other = new ChannelModel();
        other.setItemId(1);
        repository.channelDao.insert(other);
        repository.removeChannel(other);
        // The row under item 1 is still listed after its removal, as id 0 with a null name and no
        // URLs.
        assertEquals("0/0 null[]", channels(1));
        repository.removeChannel(two.get(0));
        assertEquals("95601/95601 g[http://g]", channels(2006));
        // Category 2006 survives while it still holds a channel.
        assertEquals("2006 自定义2", types());
        repository.removeChannel(two.get(1));
        assertEquals("", channels(2006));
        // Removing the last channel drops category 2006 as well, leaving channel_type empty.
        assertNull(types());
    }

    @Test
    public void uploadToTheLocalServerLandsInTheDatabase() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 asks the OS for a free port, which is closed again so the service can bind
            // it.
            port = socket.getLocalPort();
        }
        // The lambda yields the chosen port; the service created next is expected to listen there,
        // as the request URL assumes.
        TestSupport.app().component.serviceLocator.register(RemoteApi.class, () -> port);
        ServiceController<LocalServerService> service = Robolectric.buildService(LocalServerService.class).create();
        try {
            // One group header line, then three name,url lines in which CCTV1 appears twice with
            // different URLs.
            var reply = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().sendAsync(
                    HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/upload?type=1")).POST(
                            HttpRequest.BodyPublishers.ofString("央视,#genre#\nCCTV1,http://a/1\nCCTV2,http://b/2\nCCTV1,http://a/3\n")).build(),
                    HttpResponse.BodyHandlers.ofString());
            TestSupport.waitFor(reply::isDone);
            // Only two distinct channels are reported imported.
            assertEquals("200 imported 2 channels", reply.get().statusCode() + " " + reply.get().body());
            // Type 1 lands in item 2007; CCTV1's two URLs merge into one channel, in input order.
            assertEquals("94600/94600 CCTV1[http://a/1, http://a/3], 94601/94601 CCTV2[http://b/2]", channels(2007));
        } finally {
            // Runs even when an assertion fails, so the service never outlives the test.
            service.destroy();
        }
    }
}
