/*
 * Finds process names and ids by reading text files whose paths are decoded at runtime by
 * StringFog.decrypt. traversalProcCmdline is the core: it lists numeric-named directories under a
 * decoded root, sorts them by pid, and passes each pid and the first trimmed line of a decoded
 * child file to a caller predicate until that predicate returns true. getAllProcesses,
 * getProcessId and getProcessIds are built on that walk. getProcessName tries several sources in
 * turn and keeps the first non-empty name.
 */
package com.ixdelin.scrcpy.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixdelin.scrcpy.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

import unnamed.DigitCharPredicate;

public class ProcessUtils {
    /**
     * getProcessCmdline already catches every Throwable, so a null result here usually comes from
     * there.
     */
    public static String getCurProcessName() {
        try {
            return getProcessCmdline(android.os.Process.myPid());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The path is a decoded prefix, then the pid, then a decoded suffix; any failure is logged and
     * yields null, and the reader is closed in the finally block.
     */
    public static String getProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(StringFog.decrypt("", "") + pid + StringFog.decrypt("", "")));
            String line = reader.readLine();
            // readLine returns null at end of file, so trimming is guarded to avoid a
            // NullPointerException.
            if (!TextUtils.isEmpty(line)) line = line.trim();
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The predicate always returns false, so every entry is visited; LinkedHashMap keeps the
     * descending-pid order of the walk.
     */
    public static Map<Integer, String> getAllProcesses() {
        Map<Integer, String> result = new LinkedHashMap<>();
        traversalProcCmdline(true, (pid, cmd) -> {
            result.put(pid, cmd);
            return false;
        });
        return result;
    }

    /**
     * Tries, in order, Application.getProcessName on API 28 and up, a reflective static call on
     * older versions, the own-pid line from getProcessCmdline, and finally the ActivityManager
     * list. It returns null if all of these fail.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                Class<?> activityThread = Class.forName(StringFog.decrypt("", ""));
                Method currentProcessName = activityThread.getDeclaredMethod(StringFog.decrypt("", ""));
                // getDeclaredMethod can return a non-public method, so access is forced before
                // invoke with a null receiver.
                currentProcessName.setAccessible(true);
                processName = (String) currentProcessName.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getCurProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            try {
                // Only this last fallback uses context, so a null context fails here and is
                // caught.
                ActivityManager am = (ActivityManager) context.getSystemService(StringFog.decrypt("", ""));
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == myPid) {
                            processName = process.processName;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 读取{@link File}文件的第一行数据
     */
    private static String readFirstToken(File file) {
        // try-with-resources closes the reader; an IOException yields null rather than
        // propagating.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String s = reader.readLine();
            return s == null ? null : s.trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 按进程 id 排序遍历所有进程目录，把进程 id 和读取到的第一行内容交给 {@code test}，返回 true 时停止遍历
     */
    public static void traversalProcCmdline(boolean reverse, BiPredicate<Integer, String> test) {
        try {
            // Only directories whose names are all digits pass the filter.
            File[] files = new File(StringFog.decrypt("", "")).listFiles(
                    file -> file.isDirectory() && file.getName().chars().allMatch(new DigitCharPredicate()));
            // listFiles returns null when the root cannot be listed, so nothing is visited.
            if (files == null || files.length == 0) return;
            // With reverse true the pids 5, 300 and 12 are visited as 300, 12, 5; with false, as
            // 5, 12, 300.
            Arrays.sort(files, (file1, file2) -> {
                int pid1 = Integer.parseInt(file1.getName());
                int pid2 = Integer.parseInt(file2.getName());
                return reverse ? Integer.compare(pid2, pid1) : Integer.compare(pid1, pid2);
            });
            for (File file : files) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                File cmdlineFile = new File(file, StringFog.decrypt("", ""));
                String cmdline = readFirstToken(cmdlineFile);
                // Empty or unreadable first lines are skipped and never reach the predicate.
                if (cmdline == null || cmdline.isEmpty()) continue;
                try {
                    // An exception from the predicate is logged and the walk continues with the
                    // next pid.
                    if (test.test(pid, cmdline)) break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching pid in walk order, or -1 if none matches; stopping early avoids
     * reading the remaining entries.
     */
    public static int getProcessId(boolean reverse, BiPredicate<Integer, String> test) {
        AtomicInteger pid = new AtomicInteger(-1);
        traversalProcCmdline(reverse, (id, cmd) -> {
            if (test.test(id, cmd)) {
                pid.set(id);
                return true;
            }
            return false;
        });
        return pid.get();
    }

    /**
     * Collects every match in walk order, then copies it into a primitive array, which is empty if
     * nothing matches.
     */
    public static int[] getProcessIds(boolean reverse, BiPredicate<Integer, String> test) {
        List<Integer> pids = new ArrayList<>();
        traversalProcCmdline(reverse, (id, cmd) -> {
            if (test.test(id, cmd)) {
                pids.add(id);
            }
            return false;
        });
        int[] pidArr = new int[pids.size()];
        for (int i = 0; i < pids.size(); i++) {
            pidArr[i] = pids.get(i);
        }
        return pidArr;
    }

    /**
     * Defaults to reverse order, so the highest matching pid is returned.
     */
    public static int getProcessId(BiPredicate<Integer, String> test) {
        return getProcessId(true, test);
    }

    /**
     * Defaults to reverse order, so the result is sorted by descending pid.
     */
    public static int[] getProcessIds(BiPredicate<Integer, String> test) {
        return getProcessIds(true, test);
    }
}
