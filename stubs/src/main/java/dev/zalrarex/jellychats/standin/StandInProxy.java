// Stand-in for the Velocity proxy and its players.
package dev.zalrarex.jellychats.standin;

import com.velocitypowered.api.command.*;
import com.velocitypowered.api.event.*;
import com.velocitypowered.api.event.proxy.*;
import com.velocitypowered.api.proxy.*;
import com.velocitypowered.api.proxy.server.ServerInfo;
import java.lang.reflect.*;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.luckperms.api.StandInLuckPerms;

public final class StandInProxy implements ProxyServer, EventManager, CommandManager {

  private final List<Object> listeners = new CopyOnWriteArrayList<>();
  private final Map<String, Command> commands = new ConcurrentHashMap<>();
  private final Map<String, Player> players = new ConcurrentHashMap<>();

  /**
   * Builds the plugin by calling its (ProxyServer, Path) constructor directly, using the main
   * class named in velocity-plugin.json. Velocity would create it through Guice injection instead.
   */
  public void load(ClassLoader loader, Path dataDirectory) throws Exception {
    String main = new String(loader.getResourceAsStream("velocity-plugin.json").readAllBytes())
        .replaceAll("(?s).*\"main\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    Object plugin = loader.loadClass(main).getConstructor(ProxyServer.class, Path.class)
        .newInstance(this, dataDirectory);
    register(plugin, plugin);
  }

  public void join(Player player) {
    players.put(player.getUsername(), player);
  }

  @Override
  public Collection<Player> getAllPlayers() {
    return players.values();
  }

  @Override
  public CommandManager getCommandManager() {
    return this;
  }

  @Override
  public EventManager getEventManager() {
    return this;
  }

  @Override
  public void register(Object plugin, Object listener) {
    listeners.add(listener);
  }

  @Override
  public void fireAndForget(Object event) {
    for (Object listener : listeners) {
      for (Method method : listener.getClass().getDeclaredMethods()) {
        if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.setAccessible(true);
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            (e.getCause() == null ? e : e.getCause()).printStackTrace();
          }
        }
      }
    }
  }

  @Override
  public CommandMeta.Builder metaBuilder(String alias) {
    return new Meta(new CopyOnWriteArrayList<>(List.of(alias)));
  }

  @Override
  public void register(CommandMeta meta, Command command) {
    meta.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
  }

  @Override
  public void unregister(String alias) {
    commands.remove(alias.toLowerCase());
  }

  /**
   * Runs the command on the calling thread and returns an already completed future. false means
   * there is no such command or the source lacks permission.
   */
  @Override
  public CompletableFuture<Boolean> executeAsync(CommandSource source, String cmdLine) {
    String[] words = cmdLine.split(" ");
    Invocation invocation = new Invocation(source, Arrays.copyOfRange(words, 1, words.length), words[0]);
    if (!(commands.get(words[0].toLowerCase()) instanceof SimpleCommand command)
        || !command.hasPermission(invocation)) {
      return CompletableFuture.completedFuture(false);
    }
    command.execute(invocation);
    return CompletableFuture.completedFuture(true);
  }

  private record Meta(List<String> getAliases) implements CommandMeta, CommandMeta.Builder {

    @Override
    public CommandMeta.Builder aliases(String... aliases) {
      getAliases.addAll(List.of(aliases));
      return this;
    }

    @Override
    public CommandMeta.Builder plugin(Object plugin) {
      return this;
    }

    @Override
    public CommandMeta build() {
      return this;
    }
  }

  private record Invocation(CommandSource source, String[] arguments, String alias)
      implements SimpleCommand.Invocation {
  }

  public static Player player(String name, String server, Set<String> permissions, Consumer<Component> inbox) {
    UUID uniqueId = UUID.randomUUID();
    return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
        (proxy, method, args) -> switch (method.getName()) {
          case "getUniqueId" -> uniqueId;
          case "getUsername" -> name;
          case "getCurrentServer" -> Optional.of((ServerConnection) () -> new ServerInfo(server));
          case "hasPermission" -> permissions.contains(args[0]);
          case "sendMessage" -> {
            inbox.accept((Component) args[0]);
            yield null;
          }
          default -> throw new UnsupportedOperationException(method.getName());
        });
  }

  public static void main(String[] args) throws Exception {
    StandInLuckPerms.register();
    StandInProxy proxy = new StandInProxy();
    proxy.load(StandInProxy.class.getClassLoader(), Path.of(args[0]));
    proxy.fireAndForget(new ProxyInitializeEvent());
    for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
      String line = in.nextLine();
      String[] words = line.split(" ");
      Player player = proxy.players.get(words[0]);
      if (line.equals("reload")) {
        proxy.fireAndForget(new ProxyReloadEvent());
      } else if (words[0].equals("join") && words.length > 4) {
        player = player(words[1], words[2], Set.of(Arrays.copyOfRange(words, 5, words.length)), message ->
            System.out.println(words[1] + " <- " + LegacyComponentSerializer.legacyAmpersand().serialize(message)));
        StandInLuckPerms.give(player.getUniqueId(), "-".equals(words[3]) ? null : words[3],
            "-".equals(words[4]) ? null : words[4]);
        proxy.join(player);
      } else if (player != null) {
        proxy.executeAsync(player, line.substring(line.indexOf('/') + 1));
      }
    }
    proxy.fireAndForget(new ProxyShutdownEvent());
    System.exit(0);
  }
}
