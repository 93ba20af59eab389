/*
 * Demonstrates the annotation-driven state machine. TestInterfaceHandler marks int fields as named
 * states s1 to s4, with s1 annotated as the initial state, and it annotates its methods with
 * from/to transition pairs. runTest wraps the handler in a proxy typed as ITest and calls the
 * interface methods in a fixed order. A second group of types shows a plain reflection
 * InvocationHandler that logs each method name and forwards the call to a target object.
 */
package com.lormelor.libsmartplayer;

import android.util.Log;

import com.zalvira.music.sdk.util.statemachine.InitState;
import com.zalvira.music.sdk.util.statemachine.MachineState;
import com.zalvira.music.sdk.util.statemachine.StateMachineFactory;
import com.zalvira.music.sdk.util.statemachine.Transition;
import com.zalvira.music.sdk.util.statemachine.Transitions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 
 * 类: TestStateMachine <br>
 * 描述: 用来演示框架的使用。<br>
 */
public class TestStateMachine {

    interface ITest {
        void one2two();

        void two2three();

        void three2Four();

        void fuck();
    }

    static class TestInterfaceHandler {

        @MachineState(name = "s1")
        @InitState
        public int STATE_1 = 1;
        @MachineState(name = "s2")
        public int STATE_2 = 2;
        @MachineState(name = "s3")
        public int STATE_3 = 3;
        @MachineState(name = "s4")
        public int STATE_4 = 4;

        /**
         * This method lists two pairs, s1 to s2 and s2 to s3, so it is annotated for two starting
         * states.
         */
        @Transitions(value = {@Transition(from = "s1", to = "s2"), @Transition(from = "s2", to = "s3")})
        public void one2two() {
            Log.v("test", "one2two");
        }

        @Transitions(value = @Transition(from = "s2", to = "s3"))
        public void two2three() {
            Log.v("test", "two2three");
        }

        @Transitions(value = @Transition(from = "s3", to = "s4"))
        public void three2Four() {
            Log.v("test", "three2Four");
        }

        @Transitions(NotChange = true)
        public void fuck() {
            Log.v("test", "fuck");
        }

    }

    public static void runTest() {
        TestInterfaceHandler handler = new TestInterfaceHandler();
        ITest proxy = (ITest) StateMachineFactory.createProxy(ITest.class,handler);
        // The calls follow the annotated chain: the first one2two is declared from s1, the second
        // from s2, and three2Four from s3.
        proxy.one2two();
        proxy.one2two();
        proxy.three2Four();
        proxy.fuck();
    }



    interface IShit {
        void string();
    }


    static class MyShit implements IShit {

        @Override
        public void string() {
            Log.v("MyShit", "MyShit");
        }
    }

    private static class CallShitHandler implements InvocationHandler {


        Object target;

        public CallShitHandler(Object target) {
            this.target = target;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {


            Log.v("invoke", "method:" + method.getName());

            // Forwards to the same method on target; an exception thrown there reaches this
            // handler wrapped in InvocationTargetException.
            return method.invoke(target,args);
        }
    }

}
