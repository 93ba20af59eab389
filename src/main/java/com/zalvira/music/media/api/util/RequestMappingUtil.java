/*
 * Builds the API's routing tables by reflection. classNames lists the app's classes, from the dex
 * file on Android or from class-path folders otherwise. scan keeps classes under pkg that carry
 * @Controller and makes one ReqRouter per public @RequestMapping method, using the controller's
 * value as a path prefix; scanCmd makes one CmdReqRouter per @RequestMappingBT method, keyed by
 * its command number. Every route gets its own new controller instance. A class that fails to load
 * or instantiate is printed and skipped, so the tables hold whatever succeeded.
 */
package com.zalvira.music.media.api.util;

import android.content.Context;

import com.zalvira.music.media.api.annation.Controller;
import com.zalvira.music.media.api.annation.RequestMapping;
import com.zalvira.music.media.api.annation.RequestMappingBT;
import com.zalvira.music.media.api.annation.RequestMethod;
import com.zalvira.music.media.api.controller.BaseController;
import com.zalvira.music.sdk.util.LogPlus;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class RequestMappingUtil {

    public static List<ReqRouter> scan(Context con, String pkg) {
        List<ReqRouter> routes = new ArrayList<>();
        //通过DexFile查找当前的APK中可执行文件
        try {
            //获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
            Enumeration<String> enumeration = classNames(con, pkg);
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // A plain prefix test: with pkg "a.b" it also keeps names under "a.bc", and the
                // Controller check then decides.
                if(!className.startsWith(pkg)) continue;
                try{
                    //通过类名获取类
                    Class<?> clazz = Class.forName(className);
                    if (clazz.isAnnotationPresent(Controller.class)) {
                        Controller anno = clazz.getAnnotation(Controller.class);
                        // getMethods lists public methods, inherited ones included, in no defined
                        // order, so the order of routes in the list is not defined either.
                        for (Method method : clazz.getMethods()) {
                            if(method.isAnnotationPresent(RequestMapping.class)) {
                                RequestMapping anno1 = method.getAnnotation(RequestMapping.class);
                                // A fresh instance per mapped method, so routes of one controller
                                // share no instance fields; the class needs an accessible
                                // no-argument constructor, or the catch below drops the rest of
                                // its methods.
                                BaseController controller = (BaseController) clazz.newInstance();
                                // The path is the class value followed by the method value, e.g.
                                // "/player" and "/current" give "/player/current"; no slash is
                                // added between them.
                                ReqRouter reqRouter = new ReqRouter(anno.value() + anno1.value(),
                                        anno1.method(), controller, method);
                                routes.add(reqRouter);
                            }
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return routes;
    }

    public static Map<Integer, CmdReqRouter> scanCmd(Context con, String pkg) {
        Map<Integer, CmdReqRouter> routes = new HashMap<>();
        //通过DexFile查找当前的APK中可执行文件
        try {
            //获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
            Enumeration<String> enumeration = classNames(con, pkg);
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                if(!className.startsWith(pkg)) continue;
                try{
                    //通过类名获取类
                    Class<?> clazz = Class.forName(className);
                    if (clazz.isAnnotationPresent(Controller.class)) {
                        Controller anno = clazz.getAnnotation(Controller.class);
                        for (Method method : clazz.getMethods()) {
                            if(method.isAnnotationPresent(RequestMappingBT.class)) {
                                RequestMappingBT anno1 = method.getAnnotation(RequestMappingBT.class);
                                BaseController controller = (BaseController) clazz.newInstance();
                                // Keyed by command: a second method with the same command replaces
                                // the first, and which one wins follows the scan order.
                                routes.put(anno1.command(), new CmdReqRouter(anno1.command(), controller, method));
                            }
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return routes;
    }

    /**
     * The class names of the app: from its dex file on Android. A JVM host has no dex file, so
     * there they are the class files under pkg's folders on the class path.
     */
    private static Enumeration<String> classNames(Context con, String pkg) throws IOException, URISyntaxException {
        // Any RuntimeException while opening the dex file selects the class-path walk;
        // Collections.list copies the dex entries into a list first.
        try {
            return Collections.enumeration(Collections.list(new DexFile(con.getPackageResourcePath()).entries()));
        } catch (RuntimeException noDexFile) {
            List<String> names = new ArrayList<>();
            // Each class-path root that holds the package folder contributes, e.g. both a main and
            // a test output folder.
            Enumeration<URL> dirs = RequestMappingUtil.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                Path dir = Paths.get(dirs.nextElement().toURI());
                // try-with-resources closes the directory stream that Files.walk keeps open.
                try (Stream<Path> files = Files.walk(dir)) {
                    // Files.walk also yields dir itself, whose relative name "" fails the .class
                    // filter. A file such as "controller/PlayerController.class" loses its
                    // 6-character suffix and becomes pkg + ".controller.PlayerController"; nested
                    // classes come through as names containing "$".
                    files.map(f -> dir.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                            .forEach(f -> names.add(pkg + "." + f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                }
            }
            return Collections.enumeration(names);
        }
    }

    /**
     * Walks the package directory found through the context class loader. The file filter recurses
     * into subdirectories itself and returns false for them, so listFiles yields only .class
     * files. It returns without scanning when the package directory is not found. The listFiles
     * result is dereferenced without a null check.
     */
    public static void scanPackage(String pkg) {
        String pkgdir = pkg.replace(".","/");
        LogPlus.i("pkgdir:" + pkgdir);
        // Uses the thread's context class loader, while classNames uses this class's own loader.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource(pkgdir);
        if (url == null) return;
        File dir = new File(url.getFile());
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                String filename = file.getName();
                if (file.isDirectory()) {
                    // Builds the subpackage name from the folder name, e.g. pkg + ".model".
                    scanPackage(pkg + "." + filename);
                    return false;
                }
                return filename.endsWith(".class");
            }
        };
        File[] files = dir.listFiles(filter);
        for (File f : files) {
            String name = f.getName();
            // Cuts at the last dot: "PlayerController.class" becomes "PlayerController".
            name = name.substring(0, name.lastIndexOf("."));
            String ch = name.substring(0, 1).toLowerCase();
            name.substring(1);

            String fullname = pkg + "." + name;
            try {
                scanRequestMappings(fullname);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like scan for a single class, but the route path is only the method's RequestMapping value,
     * without the Controller prefix; an exception leaves the list with the routes added so far.
     */
    private static List<ReqRouter> scanRequestMappings(String classname ) {
        List<ReqRouter> routes = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName(classname);
            if (clazz.isAnnotationPresent(Controller.class)) {

                for (Method method : clazz.getMethods()) {
                  if(method.isAnnotationPresent(RequestMapping.class)) {
                       RequestMapping anno = method.getAnnotation(RequestMapping.class);
                        BaseController controller = (BaseController) clazz.newInstance();
                        routes.add(new ReqRouter(anno.value(),
                                anno.method(), controller, method));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return routes;
    }

    /**
     * One route: its path string, the allowed RequestMethod values, the controller instance and
     * the Method found on it.
     */
    public static class ReqRouter {
        private String routerRegex;
        private RequestMethod[] actionMethod;
        private BaseController controller;
        private Method controllerMethod;

        public ReqRouter(String routerRegex,
                         RequestMethod[] actionMethod,
                         BaseController controller,
                         Method controllerMethod) {
            this.routerRegex = routerRegex;
            this.actionMethod = actionMethod;
            this.controller = controller;
            this.controllerMethod = controllerMethod;
        }

        /**
         * Equal only when all four fields match; the method array is compared by content with
         * Arrays.equals, and hashCode uses Arrays.hashCode to stay consistent with this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ReqRouter reqRouter = (ReqRouter) o;

            if (!routerRegex.equals(reqRouter.routerRegex)) return false;
            if (!Arrays.equals(actionMethod, reqRouter.actionMethod)) return false;
            if (!controller.equals(reqRouter.controller)) return false;
            return controllerMethod.equals(reqRouter.controllerMethod);
        }

        @Override
        public int hashCode() {
            int result = routerRegex.hashCode();
            result = 31 * result + Arrays.hashCode(actionMethod);
            result = 31 * result + controller.hashCode();
            result = 31 * result + controllerMethod.hashCode();
            return result;
        }

        public RequestMethod[] getActionMethod() {
            return actionMethod;
        }

        public BaseController getController() {
            return controller;
        }

        public Method getControllerMethod() {
            return controllerMethod;
        }

        public String getRouterRegex() {
            return routerRegex;
        }
    }

    public static class CmdReqRouter {
        private int cmd;
        private BaseController controller;
        private Method controllerMethod;

        public CmdReqRouter(int cmd,
                         BaseController controller,
                         Method controllerMethod) {
            this.cmd = cmd;
            this.controller = controller;
            this.controllerMethod = controllerMethod;
        }

        /**
         * Equal when command, controller and Method all match; the controller check uses the
         * controller's own equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CmdReqRouter reqRouter = (CmdReqRouter) o;

            if (cmd != reqRouter.cmd) return false;
            if (!controller.equals(reqRouter.controller)) return false;
            return controllerMethod.equals(reqRouter.controllerMethod);
        }

        @Override
        public int hashCode() {
            int result = this.cmd;
            result = 31 * result * 31 + controller.hashCode();
            result = 31 * result + controllerMethod.hashCode();
            return result;
        }

        public int getCmd() {
            return cmd;
        }

        public BaseController getController() {
            return controller;
        }

        public Method getControllerMethod() {
            return controllerMethod;
        }
    }
}
