// Stand-in for a game server and its player: loads the plug-in on the stand-in server API (stubs/)
// and plays one player from lines read on standard input.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private static final String VERBS = "Verbs: /<command> [args], console <command> [args], chat <text>, click <slot> [left|right], "
            + "hold <MATERIAL>, move <x> <y> <z> [world], perm <permission>, wait <seconds>, quit";

    public static void main(String[] args) throws Exception {
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    return "[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage() + System.lineSeparator();
                }
            });
        }
        Server server = new Server("world", "world_nether");
        server.loadPlugin(new File("plugins"));
        Player player = server.join(args.length > 0 ? args[0] : "Steve");
        player.out = line -> System.out.println(ChatColor.stripColor(line));
        System.out.println(player.getName() + " joined. " + VERBS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Time passes only by one tick after each line read, plus whatever "wait" asks for, unlike
        // a real server, which ticks on its own about twenty times a second.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); server.tick(1)) {
            line = line.trim();
            String[] words = line.split("\\s+");
            String rest = line.substring(words[0].length()).trim();
            try {
                switch (words[0]) {
                    case "console" -> server.dispatchCommand(message -> System.out.println("[console] " + ChatColor.stripColor(message)), rest);
                    case "chat" -> player.chat(rest);
                    case "click" -> player.click(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right"));
                    case "hold" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT))));
                    case "move" -> player.moveTo(new Location(words.length > 4 ? Objects.requireNonNull(server.getWorld(words[4]), "no such world") : player.getWorld(),
                            Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                    case "perm" -> player.grant(words[1]);
                    case "wait" -> server.tick(20 * Integer.parseInt(words[1]));
                    default -> {
                        if (line.startsWith("/") && line.length() > 1) server.dispatchCommand(player, line.substring(1));
                        else if (!line.isEmpty()) System.out.println(VERBS);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Could not do that (" + e.getMessage() + "). " + VERBS);
            }
        }
        player.quit();
        server.stop();
    }
}
