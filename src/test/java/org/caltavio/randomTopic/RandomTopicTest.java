/*
 * Boots the plug-in from target/classes inside a Server rooted in a fresh temporary folder, then
 * feeds it console lines and checks what each player, the console and the plug-in's logger
 * received. When given a config, start begins config.yml with an update-check-url aimed at one
 * loopback HTTP server that serves the static versions map and lives for the whole run. Update
 * answers arrive on another thread, so tests that ask for them poll with await instead of
 * asserting at once. Because versions is shared by all tests, each test that relies on it sets or
 * clears it itself.
 */
package org.caltavio.randomTopic;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.ConsoleHandler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import updateapi.UpdateApi;

/**
 * Types commands into the stand-in server running the plug-in, with the update API on loopback.
 */
class RandomTopicTest {

    /**
     * Maps resource id to the version the update API serves. It is a concurrent map because the
     * API's server thread reads it while tests write it. The id is the query with "resource="
     * removed, and an id that is not in the map gets a 404.
     */
    static final Map<String, String> versions = new ConcurrentHashMap<>();
    /**
     * Started by the first start call and reused afterwards; port 0 lets the system pick a free
     * port, which start reads back when it writes config.yml.
     */
    static HttpServer updateApi;

    /**
     * JUnit injects a new folder for each test, so files written by one test are not seen by
     * another.
     */
    @TempDir
    File folder;
    /**
     * Thread-safe because update checks log from a background thread.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Uses the data folder's name, which is the name JavaPlugin.getLogger looks up, so records the
     * plug-in logs arrive here.
     */
    final Logger logger = Logger.getLogger("RandomTopic");

    {
        // Runs for each test instance, so every test attaches its own handler to the shared
        // logger; the overridden publish stores only the raw message text and prints nothing.
        logger.addHandler(new ConsoleHandler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
        });
    }

    /**
     * dataFile("") yields the data folder itself.
     */
    Path dataFile(String name) {
        return new File(folder, "plugins/RandomTopic/" + name).toPath();
    }

    /** A config that isn't null goes into config.yml, pointing at the update API. */
    Server start(String config, String bStats) throws Exception {
        if (updateApi == null) {
            updateApi = UpdateApi.start(0, versions);
        }
        // saveResource copies a bundled file only when it is missing, so whatever is written here
        // is what the plug-in reads.
        Files.createDirectories(dataFile(""));
        if (config != null) {
            // The URL line comes first so that even "" points update checks at loopback;
            // UpdateChecker appends the id directly, so id 0 gives the query resource=0.
            Files.writeString(dataFile("config.yml"), "update-check-url: 'http://127.0.0.1:" + updateApi.getAddress().getPort() + "/?resource='\n" + config);
        }
        if (bStats != null) {
            Files.writeString(dataFile("bStats.yml"), bStats);
        }
        // The constructor makes this Server the one Bukkit's static calls reach, so a later start
        // replaces the earlier one.
        Server server = new Server(folder);
        // Returns only after the first tick, so tasks that onEnable queued on the server thread
        // have already run.
        server.load(new File("target/classes").toURI().toURL());
        return server;
    }

    /** Waits at most five seconds for an answer that comes back on another thread. */
    static void await(List<String> messages, int size) throws InterruptedException {
        // At most 100 waits of 50 ms, five seconds in all, ending early once size messages are
        // there.
        for (int i = 0; i < 100 && messages.size() < size; i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms lets any surplus messages land, so assertEquals also fails when more
        // than size arrive.
        Thread.sleep(200);
        assertEquals(size, messages.size());
    }

    @Test
    void startCopiesFilesRegistersCommandsAndStopLogsDisabled() throws Exception {
        Server server = start(null, null);
        for (String name : List.of("config.yml", "lang.yml", "bStats.yml")) {
            assertTrue(Files.exists(dataFile(name)), name);
        }
        // Commands from plugin.yml are registered with no executor, so this counts the four the
        // plug-in wired up.
        assertEquals(4, server.commands.values().stream().filter(command -> command.executor != null).count());
        server.console("stop");
        assertTrue(log.contains("Plugin disabled."));
    }

    @Test
    void randomTopicReachesEveryPlayerThenCoolsDown() throws Exception {
        Server server = start("commandprefix: '§6[RT]'\nrandomTopicList: ['§aTea?']\nglobal-cooldown: enabled\nglobal-cooldown-time: 60\ncooldown-message: '&cWait %time-remaining%s'\n", null);
        server.console("join alice randomtopic.usecommand");
        server.console("join bob");
        // Only alice holds randomtopic.usecommand, and her second call falls inside the 60 s
        // cooldown.
        server.console("as alice randomtopic");
        server.console("as alice randomtopic");
        String topic = "§8\n§6[RT] §f§aTea?§7\n";
        // The expected §c shows the & code in cooldown-message was converted; with 60 s set and
        // almost no time elapsed, the remaining time is expected as 59.
        assertEquals(List.of("§6[RT] §7Selecting a random topic...", topic, "§6[RT] §cWait 59s"), server.getPlayer("alice").messages);
        // The topic reaches bob even though he holds no permission.
        assertEquals(List.of(topic), server.getPlayer("bob").messages);
        // The logged copy has its § codes stripped, so "§6[RT] §f§aTea?" is logged as "[RT] Tea?".
        assertTrue(log.contains("[RT] Tea?"));
    }

    @Test
    void emptyTopicListGetsTopicConfigErrorAndNoTopicsFound() throws Exception {
        Server server = start("commandprefix: '§6[RT]'\nrandomTopicList: []\n", null);
        server.console("randomtopic");
        server.console("randomtopic-list");
        assertEquals(List.of("§6[RT] §7Selecting a random topic...", "§6[RT] §cThe topic list in config.yml is empty.",
                "§8[§6RandomTopic§8] §7Topics:", "§cNo topics found in config.yml."), server.console.messages);
    }

    @Test
    void everyCommandWithoutPermissionGetsNoPermsMsg() throws Exception {
        Server server = start("nopermsmsg: 'No.'\n", null);
        server.console("join bob");
        // bob holds no permissions, so every command answers with nopermsmsg alone, one line each.
        for (String command : server.commands.keySet()) {
            server.console("as bob " + command);
        }
        assertEquals(Collections.nCopies(4, "No."), server.getPlayer("bob").messages);
    }

    @Test
    void listSendsEveryTopic() throws Exception {
        Server server = start("randomTopicList: ['Tea?', 'Cats?']\n", null);
        server.console("randomtopic-list");
        assertEquals(List.of("§8[§6RandomTopic§8] §7Topics:", " §7- §fTea?", " §7- §fCats?"), server.console.messages);
    }

    @Test
    void reloadRereadsConfigAndLang() throws Exception {
        // Join checks start on and a newer version is served, so the reload has to turn them off
        // before carol joins.
        Server server = start("check-for-updates-on-join: true\n", null);
        versions.put("0", "9.9");
        // The first line is the update-check-url that start wrote; it is kept so that checks still
        // reach the loopback API.
        String url = Files.readAllLines(dataFile("config.yml")).get(0);
        Files.writeString(dataFile("config.yml"), url + "\ncommandprefix: '§2[New]'\ncheck-for-updates-on-join: false\n");
        Files.writeString(dataFile("lang.yml"), Files.readString(dataFile("lang.yml")).replace("Config reloaded.", "Fresh."));
        server.console("randomtopic-reload");
        // The new prefix and the edited message show that both files were reread.
        assertEquals(List.of("§8[§6RandomTopic§8] §7Reloading the config...", "§2[New] §aFresh."), server.console.messages);
        server.console("join carol randomtopic.updatecheck");
        server.console("as carol randomtopic-checkforupdates");
        // Five lines is the count the command's reply gives for an outdated version, so a join
        // alert arriving as well would break the count.
        await(server.getPlayer("carol").messages, 5);
    }

    @Test
    void checkForUpdatesComparesWithTheApi() throws Exception {
        Server server = start("", null);
        List<String> console = server.console.messages;
        // Serving the version from the built plugin.yml makes the two versions equal.
        versions.put("0", new PluginDescriptionFile(new FileInputStream("target/classes/plugin.yml")).getVersion());
        server.console("randomtopic-checkforupdates");
        await(console, 2);
        assertEquals("§aYou are running the latest version.", console.get(1));
        console.clear();
        // A different version gives five lines, and the fourth names it.
        versions.put("0", "9.9");
        server.console("randomtopic-checkforupdates");
        await(console, 5);
        assertEquals("§7Newest version: §f9.9", console.get(3));
        console.clear();
        // With the map empty the API answers 404, which makes openStream throw, so UpdateChecker
        // only logs and the consumer never runs.
        versions.clear();
        server.console("randomtopic-checkforupdates");
        // Nothing is expected to arrive, so there is nothing to poll for and a fixed wait is used.
        Thread.sleep(500);
        assertTrue(log.stream().anyMatch(line -> line.startsWith("Unable to check for updates")));
        assertTrue(console.isEmpty());
    }

    @Test
    void joinAlertReachesOnlyPermittedPlayersWhenVersionsDiffer() throws Exception {
        Server server = start("check-for-updates-on-join: true\n", null);
        versions.put("0", "9.9");
        server.console("join alice randomtopic.updatecheck");
        server.console("join bob");
        List<String> alice = server.getPlayer("alice").messages;
        // alice holds randomtopic.updatecheck and gets the five-line alert on join, while bob gets
        // nothing.
        await(alice, 5);
        assertEquals("§7Newest version: §f9.9", alice.get(3));
        assertTrue(server.getPlayer("bob").messages.isEmpty());
    }

    @Test
    void metricsFollowBStatsYml() throws Exception {
        start("", "allowed: false\n");
        assertTrue(log.contains("bStats is disabled in config."));
        assertFalse(new File(folder, "plugins/bStats").exists());
        log.clear();
        // Each start runs a new Server in the same folder; an unparsable bStats.yml must end with
        // "Plugin disabled." logged and no "bStats is" line.
        start("", "allowed: [\n");
        assertTrue(log.contains("Plugin disabled."));
        assertFalse(log.stream().anyMatch(line -> line.startsWith("bStats is")));
        // With allowed: true, bStats must start and write its own config.yml under plugins/bStats.
        start("", "allowed: true\n");
        assertTrue(log.contains("bStats is Enabling"));
        assertTrue(new File(folder, "plugins/bStats/config.yml").exists());
    }
}
