package com.github.dormedex.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.context.ContextManager;
import net.luckperms.api.context.ContextSet;
import net.luckperms.api.context.ContextSetFactory;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the LuckPerms plug-in (not the real one). It registers a LuckPerms API object with
 * LuckPermsProvider, as the real plug-in does, built from proxies that answer only the calls DormeDex and the
 * API's static helpers make. Users' nodes come from the console verb lp, each optionally bound to one world.
 */
final class LuckPermsStandIn extends JavaPlugin {

    /** Node values by user, permission and world ("" for any world). */
    private final Map<String, Boolean> nodes = new HashMap<>();

    @Override
    public void onEnable() {
        callProvider("register", api());
    }

    @Override
    public void onDisable() {
        callProvider("unregister");
    }

    void setNode(UUID user, String permission, boolean value, String world) {
        nodes.put(key(user, permission, world), value);
    }

    /** A node for the query's world, else one for any world, else undefined. */
    private Tristate check(UUID user, String permission, QueryOptions options) {
        String world = options.context().getAnyValue("world").orElse(null);
        Boolean value = nodes.get(key(user, permission, world));
        if (value == null) {
            value = nodes.get(key(user, permission, null));
        }
        return value == null ? Tristate.UNDEFINED : Tristate.of(value);
    }

    private static String key(UUID user, String permission, String world) {
        return user + " " + permission.toLowerCase() + " " + (world == null ? "" : world);
    }

    private LuckPerms api() {
        UserManager users = proxy(UserManager.class, Map.of("getUser", (self, args) -> user((UUID) args[0])));
        ContextSetFactory sets = proxy(ContextSetFactory.class, Map.of("immutableOf", (self, args) ->
                proxy(ImmutableContextSet.class, Map.of("getAnyValue", (set, asked) ->
                        Optional.ofNullable(args[0].equals(asked[0]) ? (String) args[1] : null)))));
        ContextManager contexts = proxy(ContextManager.class, Map.of(
                "getContextSetFactory", (self, args) -> sets,
                "queryOptionsBuilder", (self, args) -> queryOptionsBuilder()));
        return proxy(LuckPerms.class, Map.of(
                "getUserManager", (self, args) -> users,
                "getContextManager", (self, args) -> contexts));
    }

    private QueryOptions.Builder queryOptionsBuilder() {
        ContextSet[] context = new ContextSet[1];
        return proxy(QueryOptions.Builder.class, Map.of(
                "context", (self, args) -> {
                    context[0] = (ContextSet) args[0];
                    return self;
                },
                "build", (self, args) -> proxy(QueryOptions.class, Map.of("context", (options, none) -> context[0]))));
    }

    private User user(UUID id) {
        CachedDataManager cachedData = proxy(CachedDataManager.class, Map.of("getPermissionData", (self, args) ->
                proxy(CachedPermissionData.class, Map.of("checkPermission", (data, permission) ->
                        check(id, (String) permission[0], (QueryOptions) args[0])))));
        return proxy(User.class, Map.of("getCachedData", (self, args) -> cachedData));
    }

    /** An object of the API type that answers the named methods and refuses every other. */
    private static <T> T proxy(Class<T> type, Map<String, BiFunction<Object, Object[], Object>> answers) {
        // Unlike the real API objects, these proxies also throw on equals, hashCode and toString,
        // which a proxy hands to this handler.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            BiFunction<Object, Object[], Object> answer = answers.get(method.getName());
            if (answer == null) {
                throw new UnsupportedOperationException(method.getName() + " is not in the LuckPerms stand-in");
            }
            return answer.apply(self, args);
        }));
    }

    /** LuckPermsProvider's register and unregister are package-private, so the plug-in calls them by reflection. */
    private static void callProvider(String name, Object... args) {
        try {
            Method method = LuckPermsProvider.class.getDeclaredMethod(name,
                    args.length == 0 ? new Class<?>[0] : new Class<?>[] {LuckPerms.class});
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
