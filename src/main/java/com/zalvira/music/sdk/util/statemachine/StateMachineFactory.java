/*
 * Builds a dynamic proxy that guards calls on an interface with a state machine read from
 * annotations on the target object. createProxy turns MachineState fields into named states, takes
 * an InitState field as the start state, and turns each Transitions method into a TransitionList
 * stored under the method's name. MethodInvocationHandler looks up each proxied call by name,
 * forwards it only when the current state has a transition or the method is NotChange, and then
 * moves to that transition's target state. Unmatched calls return the return type's default value.
 */
package com.zalvira.music.sdk.util.statemachine;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

public class StateMachineFactory {
    public static Object createProxy(Class inf_clz, Object obj) {
        StateMachine sm = new StateMachine();

        List<Field> stateFields = Reflections.getFields(obj.getClass(), MachineState.class);

        for (Field field : stateFields) {
            MachineState stateAnotate = field.getAnnotation(MachineState.class);
            StateOfSM stateOfSM = new StateOfSM(stateAnotate.name());
            sm.mStateMap.put(stateAnotate.name(), stateOfSM);

            InitState initAnotate = field.getAnnotation(InitState.class);
            if (initAnotate != null) {
                // Only the first InitState field, in the order getFields returns, becomes the
                // start state; without one, currentState stays null.
                if (sm.currentState == null) {
                    sm.currentState = stateOfSM;
                }
            }
        }

        // Lists are stored under the plain method name, so overloads sharing a name overwrite one
        // another's entry.
        List<Method> transitionMethods = Reflections.getMethods(obj.getClass(), Transitions.class);
        for (Method m : transitionMethods) {
            TransitionList list = new TransitionList();
            Transitions transitionsAnotate = m.getAnnotation(Transitions.class);
            // NotChange methods are always forwarded and never move the state, whatever
            // transitions they list.
            list.noChange = transitionsAnotate.NotChange();
            list.method = m;
            for (Transition tr : transitionsAnotate.value()) {
                TransitionOfSM transition = new TransitionOfSM();
                if (list.map.get(tr.from()) == null) {
                    // Both ends are resolved by name through mStateMap, and the entry is keyed by
                    // the from state object that invoke looks up.
                    transition.from = sm.mStateMap.get(tr.from());
                    transition.to = sm.mStateMap.get(tr.to());
                    list.map.put(transition.from, transition);
                }
            }
            sm.mTransitionMap.put(m.getName(), list);
        }

        // The proxy implements only inf_clz, and every call through it, including toString, equals
        // and hashCode, reaches invoke.
        Object proxy = Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{inf_clz}, new MethodInvocationHandler(obj, sm));

        return proxy;
    }

    static public class StateMachine {
        StateOfSM currentState;
        HashMap<String, StateOfSM> mStateMap = new HashMap<>();
        HashMap<String, TransitionList> mTransitionMap = new HashMap<String, TransitionList>();
    }

    static public class TransitionList {
        Method method;
        HashMap<StateOfSM, TransitionOfSM> map = new HashMap<>();
        boolean noChange;
    }

    /**
     * States compare and hash by name alone, so two StateOfSM with one name hit the same map
     * entry; for name "A" hashCode is 31 * 1 + 65 = 96.
     */
    static public class StateOfSM {
        public StateOfSM(String name) {
            this.name = name;
        }

        String name;


        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            StateOfSM other = (StateOfSM) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            }
            else if (!name.equals(other.name))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            return result;
        }


    }

    static public class TransitionOfSM {
        StateOfSM from;
        StateOfSM to;
    }


    static public class MethodInvocationHandler implements InvocationHandler {

        public MethodInvocationHandler(Object obj, StateMachine sm) {
            this.machine = sm;
            this.handler = obj;
        }

        StateMachine machine;
        Object handler;

        /**
         * Locking the handler makes check, forwarded call and state change one step per proxy, so
         * two threads cannot both leave the same state. The state moves only after the target
         * returns normally; if it throws, the cause is unwrapped from InvocationTargetException
         * and rethrown, and the state stays put.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            synchronized (this) {
                TransitionList list = machine.mTransitionMap.get(method.getName());
                if (list != null) {
                    TransitionOfSM tr = null;
                    if (!list.noChange) {
                        tr = list.map.get(machine.currentState);
                        // A call with no transition from the current state is not forwarded to the
                        // target, and the return type's default value is returned.
                        if (tr == null) {
                            Log.w("", "Method(" + method.getName() + ") do not have transition begin of state:" + machine.currentState.name);
                            return defaultValue(method.getReturnType());
                        }
                    }
                    Object obj;
                    try {
                        obj = list.method.invoke(this.handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!list.noChange) {
                        Log.v("", machine.currentState.name + " to " + tr.to.name);
                        machine.currentState = tr.to;
                    }
                    return obj;
                }
                else {
                    Log.w("", "Method(" + method.getName() + ") cann't get transitions.");
                    return defaultValue(method.getReturnType());
                }
            }

        }

        /**
         * invoke must not return null for a primitive return type, as the proxy's unboxing would
         * throw NullPointerException, so each primitive gets its zero value and other types get
         * null.
         */
        private static Object defaultValue(Class<?> type) {
            if (type == boolean.class) return false;
            if (type == char.class) return '\0';
            if (type == byte.class) return (byte) 0;
            if (type == short.class) return (short) 0;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            return null;
        }

    }

}
