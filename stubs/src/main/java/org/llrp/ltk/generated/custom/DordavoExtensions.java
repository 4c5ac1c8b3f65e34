// Stands in for the reader vendor's LLRP extension (Dordavo): turns received plain customs into its typed classes.
package org.llrp.ltk.generated.custom;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.parameters.DordavoAccessOpSpec;
import org.llrp.ltk.generated.custom.parameters.DordavoOpSpecResult;
import org.llrp.ltk.generated.messages.CUSTOM_MESSAGE;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPParameter;

/**
 * The toolkit decodes every vendor message as a plain CUSTOM_MESSAGE and every vendor parameter as a plain Custom.
 * {@link #upgrade(LLRPMessage)} replaces those whose vendor and subtype are in {@link DordavoSubtypes} by their typed
 * class (messages keep their ID), in every parameter list of the message; unknown ones stay plain. It also moves the
 * customs the toolkit put into the op-spec(-result) list of a TagReportData or AccessCommand, other than the Dordavo
 * op specs and op-spec results, into its custom list.
 */
public final class DordavoExtensions {

    private static final Map<Integer, Class<?>> MESSAGES = new HashMap<Integer, Class<?>>();
    private static final Map<Integer, Class<?>> PARAMETERS = new HashMap<Integer, Class<?>>();
    private static final Map<Class<?>, List<Method>> GETTERS = new ConcurrentHashMap<Class<?>, List<Method>>();

    static {
        // every constant but VENDOR names a class of custom.messages (DORDAVO_*) or custom.parameters
        try {
            for (Field f : DordavoSubtypes.class.getFields()) {
                if (!f.getName().equals("VENDOR")) {
                    boolean message = f.getName().startsWith("DORDAVO_");
                    Class<?> type = Class.forName(DordavoSubtypes.class.getPackageName()
                            + (message ? ".messages." : ".parameters.") + f.getName());
                    (message ? MESSAGES : PARAMETERS).put(f.getInt(null), type);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private DordavoExtensions() {
    }

    /** Returns the typed form of a received message, or the message itself with its known customs typed. */
    public static LLRPMessage upgrade(LLRPMessage message) throws InvalidLLRPMessageException {
        if (message instanceof CUSTOM_MESSAGE) {
            CUSTOM_MESSAGE custom = (CUSTOM_MESSAGE) message;
            Class<?> type = custom.getVendorIdentifier().toLong() == DordavoSubtypes.VENDOR
                    ? MESSAGES.get(custom.getMessageSubtype().toInteger()) : null;
            if (type == null || type.isInstance(message)) {
                return message;
            }
            LLRPMessage typed = (LLRPMessage) create(type);
            typed.decodeBinary(message.encodeBinary());
            return typed;
        }
        walk(message);
        return message;
    }

    private static void walk(Object node) {
        for (Method getter : getters(node.getClass())) {
            Object value = invoke(getter, node);
            if (value instanceof List) {
                @SuppressWarnings("unchecked")
                ListIterator<Object> it = ((List<Object>) value).listIterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    if (element instanceof Custom) {
                        it.set(upgrade((Custom) element));
                    } else if (element instanceof LLRPParameter) {
                        walk(element);
                    }
                }
            } else if (value instanceof LLRPParameter && !(value instanceof Custom)) {
                walk(value);
            }
        }
        if (node instanceof TagReportData) {
            TagReportData report = (TagReportData) node;
            moveCustoms(report.getAccessCommandOpSpecResultList(), report.getCustomList(), DordavoOpSpecResult.class);
        } else if (node instanceof AccessCommand) {
            AccessCommand command = (AccessCommand) node;
            moveCustoms(command.getAccessCommandOpSpecList(), command.getCustomList(), DordavoAccessOpSpec.class);
        }
    }

    private static Custom upgrade(Custom custom) {
        Class<?> type = custom.getVendorIdentifier().toLong() == DordavoSubtypes.VENDOR
                ? PARAMETERS.get(custom.getParameterSubtype().intValue()) : null;
        if (type == null || type.isInstance(custom)) {
            return custom;
        }
        Custom typed = (Custom) create(type);
        typed.decodeBinary(custom.encodeBinary());
        return typed;
    }

    /** Runs after the lists are upgraded, so the Dordavo op specs and results to keep are already typed. */
    private static void moveCustoms(List<?> from, List<Custom> to, Class<?> keep) {
        for (Iterator<?> it = from.iterator(); it.hasNext();) {
            Object element = it.next();
            if (element instanceof Custom && !keep.isInstance(element)) {
                it.remove();
                to.add((Custom) element);
            }
        }
    }

    /** The public getters of a message or parameter that return a parameter or a list. */
    private static List<Method> getters(Class<?> type) {
        return GETTERS.computeIfAbsent(type, t -> {
            List<Method> getters = new ArrayList<Method>();
            for (Method m : t.getMethods()) {
                if (m.getName().startsWith("get") && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())
                        && (List.class.isAssignableFrom(m.getReturnType())
                                || LLRPParameter.class.isAssignableFrom(m.getReturnType()))) {
                    getters.add(m);
                }
            }
            return getters;
        });
    }

    private static Object invoke(Method getter, Object node) {
        try {
            return getter.invoke(node);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
