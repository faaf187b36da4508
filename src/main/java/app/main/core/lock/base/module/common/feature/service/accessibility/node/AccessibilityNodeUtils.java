package app.main.core.lock.base.module.common.feature.service.accessibility.node;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task.Action;
import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task.Task;
import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task.TaskResult;
import com.elrebex.note.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessibilityNodeUtils {
    public static boolean performClick(AccessibilityNodeInfo info) {
        if (info != null && Build.VERSION.SDK_INT > 18) {
            info.refresh();
        }

        while (info != null && !info.isClickable()) {
            info = info.getParent();
        }

        if (info != null) {
            boolean result = info.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            String message = "click：" + info.getClassName() + ",result=" + result;

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return result;
        }

        return false;
    }

    public static AccessibilityNodeInfo findCheckableAncestor(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }

        AccessibilityNodeInfo result = node;
        while (result != null && !result.isCheckable()) {
            String message = result.getClassName() + ",text=" + result.getText();
            result = result.getParent();
        }
        if (result == null) {
            result = node;
            while (result != null && !result.isClickable()) {
                String message = result.getClassName() + ",text=" + result.getText();
                result = result.getParent();
            }
        }

        return result;
    }
    public static AccessibilityNodeInfo findChildByClassName(AccessibilityNodeInfo info, String className) {
        String message = "className=" + className;

        if (info == null) {
            return null;
        }

        int childCount = info.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = info.getChild(i);
            if (child != null && child.getClassName() != null && child.getClassName().toString().equals(className)) {
                return child;
            }
        }
        return null;
    }


    public static AccessibilityNodeInfo findChildByClassNameAtIndex(AccessibilityNodeInfo info, List<String> classNames, int targetIndex) {
        if (info == null || classNames == null) {
            return null;
        }

        if (targetIndex < 0) {
            return null;
        }

        int count = info.getChildCount();

        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = info.getChild(i);
            if (child != null && child.getClassName() != null) {
                for (String className : classNames) {
                    if (className.equals(child.getClassName().toString()) && targetIndex == i) {
                        return child;
                    }
                }
            }
        }

        return null;
    }

    public static AccessibilityNodeInfo findNthNodeByClassNames(AccessibilityNodeInfo root, List<String> classNames, int targetIndex) {
        List<AccessibilityNodeInfo> allNodes = new ArrayList<AccessibilityNodeInfo>();
        collectDescendants(root, allNodes);

        int index = targetIndex;
        for (String className : classNames) {
            for (AccessibilityNodeInfo info : allNodes) {
                if (info.getClassName() != null && className.equals(info.getClassName().toString())) {
                    if (--index < 0) {
                        index = 0;
                    }

                    if (index == 0) {
                        return info;
                    }
                }
            }
        }

        return null;
    }



    public static AccessibilityNodeInfo findNodeByLabelText(AccessibilityNodeInfo info, List<String> texts) {
        if (info == null || texts == null) {
            return null;
        }

        String message = "find lable node text=" + texts.toString();
        AccessibilityNodeInfo result = null;
        for (String text : texts) {
            List<AccessibilityNodeInfo> nodes = info.findAccessibilityNodeInfosByText(text);
            for (AccessibilityNodeInfo node : nodes) {
                if (node.getText() != null && node.getText().toString().equals(text)) {
                    result = node;
                    break;
                }
            }

            if (result == null) {
                List<AccessibilityNodeInfo> matchList = new ArrayList<AccessibilityNodeInfo>();
                collectNodesContainingText(info, text, matchList);

                for (AccessibilityNodeInfo node : matchList) {
                    if (node.getText() != null && node.getText().toString().equals(text)) {
                        result = node;
                        break;
                    }
                }
                if (result != null) {
                    break;
                }
            }
        }


        return result;
    }

    // Only the given node is matched by text; its children are searched by class name.
    public static AccessibilityNodeInfo findNodeStartingWithText(AccessibilityNodeInfo info, List<String> texts) {
        if (info == null || texts == null) {
            return null;
        }

        for (String text : texts) {
            if (info.getText() != null && info.getText().toString().startsWith(text)) {
                return info;
            }
        }

        int childCount = info.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = info.getChild(i);
            AccessibilityNodeInfo found = findNodeByClassNames(child, texts);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    public static void collectNodesContainingText(AccessibilityNodeInfo parent, String text, List<AccessibilityNodeInfo> matchList) {
        if (parent == null || matchList == null) {
            return;
        }

        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            AccessibilityNodeInfo child = parent.getChild(i);
            if (child != null) {
                if (child.getText() != null && child.getText().toString().replace(".", "").contains(text)) {
                    matchList.add(child);
                }
                collectNodesContainingText(child, text, matchList);
            }
        }
    }

    public static AccessibilityNodeInfo findNodeByClassNames(AccessibilityNodeInfo class_name, List<String> classNames) {
        if (class_name == null || classNames == null) {
            return null;
        }

        for (String className : classNames) {
            if (className.equals(class_name.getClassName().toString())) {
                return class_name;
            }
        }

        int count = class_name.getChildCount();
        for (int i = 0; i < count; i++) {
            AccessibilityNodeInfo child = class_name.getChild(i);
            AccessibilityNodeInfo found = findNodeByClassNames(child, classNames);
            if (found != null) {
                return found;
            }
        }

        return null;
    }


    public static TaskResult toTaskResult(Action action) {
        if (action == null) {
            return TaskResult.Failure;
        }

        if (!action.must) {
            return TaskResult.Skip;
        }

        return TaskResult.Failure;
    }

    public static String replaceAppName(String value) {
        String appName = BaseApplication.getInstance().getResources().getString(R.string.app_name);
        return value.replace("微锁屏", appName).replace("锁屏君", appName);
    }

    public static String replacePackageName(String value) {
        return value.replace("com.vlocker.locker", BaseApplication.getInstance().getPackageName());
    }

    public static Task parseTask(JSONObject item) {
        Task task = new Task();

        try {
            if (item.has("id")) {
                task.id = item.getString("id");
            }

            if (item.has("task_name")) {
                task.task_name = replaceAppName(item.getString("task_name"));
            }

            if (item.has("rom")) {
                ArrayList<String> romList = new ArrayList<String>();
                String romValue = item.getString("rom");

                if (romValue.startsWith("[")) {
                    JSONArray array = item.getJSONArray("rom");
                    for (int i = 0; i < array.length(); i++) {
                        romList.add(array.getString(i));
                    }
                } else {
                    romList.add(romValue);
                }

                task.rom = romList;
            }

            if (item.has("intent")) {
                task.intent = item.getString("intent");
            }

            if (item.has("pkg_name")) {
                task.pkg_name = item.getString("pkg_name");
            }

            if (item.has("activity")) {
                task.activity = item.getString("activity");
            }

            if (item.has("extra")) {
                task.extra = replacePackageName(item.getString("extra"));
            }

            if (item.has("follow_up")) {
                task.follow_up = item.getString("follow_up");
            }

            if (item.has("max_version")) {
                task.max_version = item.getString("max_version");
            }

            if (item.has("min_version")) {
                task.min_version = item.getString("min_version");
            }

            if (item.has("data")) {
                task.data = replacePackageName(item.getString("data"));
            }

            if (item.has("action")) {
                ArrayList<String> actionList = new ArrayList<String>();
                String actionValue = item.getString("action");

                if (actionValue.startsWith("[")) {
                    JSONArray array = item.getJSONArray("action");
                    for (int i = 0; i < array.length(); i++) {
                        actionList.add(array.getString(i));
                    }
                } else {
                    actionList.add(actionValue);
                }

                task.action = actionList;
            }

            if (item.has("guide_url")) {
                task.guide_url = item.getString("guide_url");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task;
    }

    // Returns whether the node still has to be changed to reach the action's status.
    public static boolean isActionSatisfied(Action action, AccessibilityNodeInfo node) {
        boolean next_step = true;

        if (action.status == null || node == null) {
            return next_step;
        }

        if (action.status.equals("checked") || action.status.equals("checkselected")) {
            next_step = !node.isChecked();
        } else if (action.status.equals("unchecked")) {
            next_step = node.isChecked();
        } else if (action.status.equals("disable")) {
            next_step = node.isEnabled();
        }

        String message = "需要设为:" + action.status;
        message = "目前状态:" + node.isChecked() + ",是否要设置:" + next_step;

        return next_step;
    }

    public static void collectDescendants(AccessibilityNodeInfo parent, List<AccessibilityNodeInfo> output) {
        if (parent == null) {
            return;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            AccessibilityNodeInfo child = parent.getChild(i);
            if (child != null) {
                output.add(child);

                if (child.getChildCount() > 0) {
                    collectDescendants(child, output);
                }
            }
        }
    }

    public static TaskResult getFailureResult(Action action) {
        return toTaskResult(action);
    }

    public static boolean shouldClick(Action action, AccessibilityNodeInfo node) {
        return isActionSatisfied(action, node);
    }

    public static AccessibilityNodeInfo getClickableNode(AccessibilityNodeInfo node) {
        return findCheckableAncestor(node);
    }

    public static AccessibilityNodeInfo findNodeByLabel(AccessibilityNodeInfo info, List<String> texts) {
        return findNodeByLabelText(info, texts);
    }

    public static AccessibilityNodeInfo findNodeByLabelStart(AccessibilityNodeInfo info, List<String> texts) {
        return findNodeStartingWithText(info, texts);
    }

    public static AccessibilityNodeInfo findNodeByClassName(AccessibilityNodeInfo root, String className) {
        return findNodeByClassNames(root, Collections.singletonList(className));
    }

    public static AccessibilityNodeInfo findNodeByIndex(AccessibilityNodeInfo info, List<String> classNames, int index) {
        return findChildByClassNameAtIndex(info, classNames, index);
    }

    public static AccessibilityNodeInfo findScrollNode(AccessibilityNodeInfo root, List<String> classNames, int times) {
        return findNthNodeByClassNames(root, classNames, times);
    }
}
