package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Rom.Rom;

import app.main.core.lock.base.module.common.feature.service.accessibility.node.AccessibilityNodeUtils;
import app.common.lock.theme.element.storage.DiyElement;
import app.bitmap.cache.RomUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Task 即任务，对应一个完整的动作流程
 * 
 */
public class Task implements Serializable
{
    private static final String TAG = "czc";
    /** 任务名 */
    public String task_name = "";
    public String id;
    /** 当前机型 */
    public List<String> rom;
    /** 检查的方式，所定义的id */
    public List<String> action;
    public List<Action> actions;
    /** 系统设置的其他页面 */
    public String intent;
    /** 包名 */
    public String pkg_name;
    /** 系统设置的activity */
    public String activity;
    /** 普遍页面的顺次的id */
    public String follow_up;
    /** 较小的app版本号 */
    public String min_version;
    /** 较大的app版本号 */
    public String max_version;
    /** 系统参数 */
    public String extra;
    /** 需要加载引导页的url */
    public String guide_url;
    /** 数据。主要用在一些采取特有pkgname和action时使用. */
    public String data;

    /** 找到class节点允许出现的次数，默认为1次，由 class_times 指定. */
    public int findClassTimes = 1;
    public boolean march = false; // 是否匹配
    public boolean romValidate = false; // 机型是否匹配
    public boolean verVAlidate = false; // 版本是否匹配
    public boolean intentValidate = false; // intent验证是否匹配

    private static final String REFRESH = "refresh";
    private static final String BACK = "back";
    private static final String SHOW = "show";
    private static final String CHECK = "check"; // 最终要点击的
    private static final String NOTHING = "nothing";

    private Object mActionSyncObject = new Object();
    private boolean mActionWaiting;

    // 用户是否点击了下一步按钮
    private boolean mHasClickNextBtn;

    // 滑动节点
    private AccessibilityNodeInfo mScrollerNode;

    public int packageVer;

    /**
     * 是否已经点击了next按钮，该方法必须于actionWait方法一起被调用，否则该方法无效.
     */
    public void clickNextStepBtn()
    {
        mHasClickNextBtn = true;
        actionNotify();
    }

    /**
     * 唤醒正在 actionWait 中等待的线程
     */
    public void actionNotify()
    {
        synchronized(mActionSyncObject)
        {
            try
            {
                mActionSyncObject.notifyAll();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 等待指定的毫秒数，或直到被 actionNotify 唤醒
     */
    public void actionWait(long timeout)
    {
        synchronized(mActionSyncObject)
        {
            try
            {
                mActionWaiting = true;
                mActionSyncObject.wait(timeout);
                mActionWaiting = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行当前action
     * 
     * @param index action 的索引
     * @param oNode 当前页面根节点
     * @return 根据该Action 的 TaskResult
     */
    public TaskResult doAction(int index, AccessibilityNodeInfo oNode)
    {
        if(index >= actions.size())
        {
            return TaskResult.Failure;
        }
        String clickResult = "";
        mScrollerNode = null;
        Action action = actions.get(index);
        if (action == null || oNode == null)
        {
            return TaskResult.Failure;
        }
        clickResult += "Action = " + action.id;
        if (!TextUtils.isEmpty(action.class_))
        {
            findClassTimes = 1;
            String class_times = action.class_times;
            if (class_times != null)
            {
                try
                {
                    findClassTimes = Math.abs(Integer.parseInt(class_times));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        long begin = System.currentTimeMillis();
        // 超时返回失败结果
        int check = 0;
        while (true)
        {
            long end = System.currentTimeMillis();
            if (!TextUtils.isEmpty(action.timeout) && end - begin > Integer.parseInt(action.timeout))
            {
                return AccessibilityNodeUtils.getFailureResult(action);
            }

            // 已经检测三次还是False就直接跳过
            if (check <= 2)
            {
                check += 1;
            }
            else
            {
                break;
            }

            TaskResult result = performAction(action, oNode);
            if (result == TaskResult.Failure)
            {
                continue;
            }
            return result;
        }
        return AccessibilityNodeUtils.getFailureResult(action);
    }

    @Nullable
    private TaskResult click(Action action, AccessibilityNodeInfo oNode, AccessibilityNodeInfo topnode)
    {
        if (topnode == null)
        {
            return AccessibilityNodeUtils.getFailureResult(action);
        }
        else
        {
            if (!AccessibilityNodeUtils.shouldClick(action, topnode))
            {
                return TaskResult.Skip;
            }

            // perform 为 click_parent 时点击其父控件
            boolean clickResult = false;
            String perform = action.perform;
            if (perform != null && perform.equals("click_parent"))
            {
                AccessibilityNodeInfo node = topnode.getParent();
                if (node != null)
                {
                    topnode = node;
                }
            }
            clickResult = AccessibilityNodeUtils.performClick(topnode);
            if (AccessibilityNodeUtils.shouldClick(action, topnode) && topnode.getParent() != null
                && DiyElement.getSystemProperty("ro.build.version.opporom").equals("V2.1") && RomUtils.isOppo())
            {
                AccessibilityNodeUtils.performClick(topnode.getParent());
            }

            // 未定义 click 时，同时点击查找到的原始控件
            boolean clickNode = false;
            List<String> clickList = action.click;
            if (clickList == null || clickList.isEmpty())
            {
                clickNode = true;
            }
            if (clickNode)
            {
                if (oNode != topnode && AccessibilityNodeUtils.shouldClick(action, topnode))
                {
                    if (AccessibilityNodeUtils.performClick(oNode))
                    {
                        clickResult = true;
                    }
                }
            }

            if (!clickResult)
            {
                return AccessibilityNodeUtils.getFailureResult(action);
            }
            String clickLog = "clickResult=" + clickResult;
            return TaskResult.Success;
        }
    }

    private boolean doActionMiui(Action action, AccessibilityNodeInfo node)
    {
        if (!TextUtils.isEmpty(action.alert))
        {
            // 显示文字提示窗口
            int timeout = 1;
            if (!TextUtils.isEmpty(action.timeout))
            {
                timeout = Math.abs(Integer.parseInt(action.timeout));
            }
            showAlertWindow(action.alert, timeout / 1000);
            String sleepLog = "等待时间：" + timeout;
            actionWait(timeout);
            hideToastWindow();
            return true;
        }
        else if (SHOW.equals(action.perform))
        {
            // 显示提示窗口
            int sleep = 1;
            if (!TextUtils.isEmpty(action.sleep))
            {
                sleep = Math.abs(Integer.parseInt(action.sleep));
            }
            String sleepLog = "休眠时间：" + sleep;
            if (node != null)
            {
                Rect rect = new Rect();
                node.getBoundsInScreen(rect);
                int yCoordinate = rect.top;
                showClickWindow(yCoordinate, getTimeMillions() / 1000);
                actionWait(sleep);
            }
            return true;
        }
        else if (REFRESH.equals(action.perform))
        {
            // 刷新：等待指定时间
            int timeout = 1;
            if (!TextUtils.isEmpty(action.timeout))
            {
                timeout = Math.abs(Integer.parseInt(action.timeout));
            }
            String timeLog = "等待时间：" + timeout;
            if (action.id.equals("refresh_recent"))
            {
                showSlideLockWindow(timeout / 1000);
                actionWait(timeout);
                hideToastWindow();
                if (Build.VERSION.SDK_INT >= 16)
                {
                }
                else
                {
                }
            }
            else
            {
                actionWait(timeout);
                hideToastWindow();
            }
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private boolean doActionVivo(Action action, AccessibilityNodeInfo node)
    {
        if (SHOW.equals(action.perform))
        {
            // 显示提示窗口
            int sleep = 1;
            if (!TextUtils.isEmpty(action.sleep))
            {
                sleep = Math.abs(Integer.parseInt(action.sleep));
            }

            if (node != null)
            {
                Rect rect = new Rect();
                node.getBoundsInScreen(rect);
                int yCoordinate = rect.top;
                showClickWindow(yCoordinate, getTimeMillions() / 1000);
                String sleepLog = "休眠时间：" + sleep;
                actionWait(sleep);
            }
            return true;
        }
        else if (REFRESH.equals(action.perform))
        {
            // 刷新：等待指定时间
            int timeout = 1;
            if (!TextUtils.isEmpty(action.timeout))
            {
                timeout = Math.abs(Integer.parseInt(action.timeout));
            }
            String timeLog = "等待时间：" + timeout;
            if (action.id.equals("refresh_recent"))
            {
                showSlideLockWindow(timeout / 1000);
                actionWait(timeout);
                hideToastWindow();
                if (Build.VERSION.SDK_INT >= 16)
                {
                }
                else
                {
                }
            }
            else
            {
                if (!mHasClickNextBtn)
                {
                    actionWait(timeout);
                }
                mHasClickNextBtn = false;
                hideToastWindow();
            }
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @NonNull
    private AccessibilityNodeInfo findNode(Action action, AccessibilityNodeInfo oNode, boolean state)
    {
        List<String> start_label = null;
        List<String> label = null;
        if (action.class_ != null)
        {
            List<String> mClassTimes = new ArrayList<String>();
            if (action.class_ != null)
            {
                action.class_ = action.class_.replace("[", "").replace("]", "");
                action.class_ = action.class_.replace("\"", "");
            }
            if (action.class_.contains(","))
            {
                // 指定一个数组，数组里的对象只要一个和找到的控件对象相同就返回
                String[] classS = action.class_.split(",");
                mClassTimes.addAll(Arrays.asList(classS));
            }
            else
            {
                mClassTimes.add(action.class_);
            }
            // 额外匹配 RecyclerView 作为滑动容器
            mClassTimes.add("android.support.v7.widget.RecyclerView");
            if (mScrollerNode == null)
            {
                mScrollerNode = AccessibilityNodeUtils.findScrollNode(oNode, mClassTimes, findClassTimes);
            }
        }

        if (action.label_start != null)
        {
            start_label = action.label_start;
        }

        if (action.label != null)
        {
            label = action.label;
        }

        AccessibilityNodeInfo targetNode = null;
        AccessibilityNodeInfo tNode1 = null;
        AccessibilityNodeInfo tNode2 = null;
        if (start_label != null)
        {
            tNode1 = AccessibilityNodeUtils.findNodeByLabelStart(oNode, start_label);
        }
        if (label != null)
        {
            tNode2 = AccessibilityNodeUtils.findNodeByLabel(oNode, label);
        }

        if (tNode1 == null && tNode2 == null && action.scroll != null)
        {
            // 未找到时向前滚动后重新查找
            if (mScrollerNode != null && (mScrollerNode.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) || state))
            {
                try
                {
                    Thread.sleep(500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                return findNode(action, oNode, false);
            }
        }

        if (tNode1 != null)
        {
            targetNode = tNode1;
        }
        else if (tNode2 != null)
        {
            targetNode = tNode2;
        }
        else
        {
            targetNode = null;
        }

        return targetNode;
    }

    /**
     * 指定class 可重复的控件，找到对应的viwgroup.关联字段为 class_times，默认值为1
     *
     * @param oNode 根节点
     * @param clist 要找的node类名, 如["android.widget.ImageView","android.widget.TextView"] 控件上的顺序遍历
     * @return 找到的节点，未找到时为 null
     */
    private AccessibilityNodeInfo findNodeByClassTimes(AccessibilityNodeInfo oNode, List<String> clist)
    {
        if (oNode == null)
        {
            return null;
        }
        CharSequence nodeText = oNode.getText();

        String printInfo = "nodeText=" + nodeText + "," + "nodeClass=" + oNode.getClassName().toString();
        if (clist != null && !clist.isEmpty())
        {
            int cnt = oNode.getChildCount();
            for (int i = 0; i < cnt; ++i)
            {
                AccessibilityNodeInfo node = oNode.getChild(i);
                if (node == null)
                {
                    continue;
                }
                for (String className : clist)
                {
                    if (className.equals(node.getClassName().toString()))
                    {
                        String printInfo1 = "findClassTimes=" + findClassTimes + "," + "nodeClass=" + node.getClassName().toString();
                        findClassTimes--;
                        if (findClassTimes < 0)
                        {
                            findClassTimes = 0;
                        }
                        if (Math.abs(findClassTimes) == 0)
                        {
                            // 当前控件满足条件 && 递减后组值为0 则返回
                            return node;
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                AccessibilityNodeInfo tnode = findNodeByClassTimes(node, clist);
                if (tnode != null)
                {
                    return tnode;
                }
            }
        }
        return null;
    }

    /**
     * 根据获取的intent String类型生成 intent Bundle类型
     *
     * @param extra 将要转换的extra String
     * @return 转换后的 extra Bundle
     */
    private Bundle getExtraBundle(String extra)
    {
        extra = extra.replace("com.vlocker.locker", BaseApplication.getInstance().getPackageName());
        Bundle mExtra = new Bundle();
        String[] array = extra.split("=");
        String key = array[0];
        String value = array[1];
        if (value.startsWith("$uid@"))
        {
            String pkgname = value.substring("$uid@".length());
            int uid;
            try
            {
                uid = BaseApplication.getInstance().getPackageManager().getPackageInfo(pkgname, 0).applicationInfo.uid;
                mExtra.putInt(key, uid);
            }
            catch (NameNotFoundException e)
            {
                mExtra = null;
                e.printStackTrace();
            }
        }
        else if (DiyElement.isNumber(value))
        {
            mExtra.putInt(key, Integer.valueOf(value));
        }
        else
        {
            mExtra.putString(key, value);
        }
        return mExtra;
    }

    /**
     * 获取app 真实版本号
     */
    private int getPackageVer(String pkgName)
    {
        int versionCode = -1;
        try
        {
            PackageInfo pInfo = BaseApplication.getInstance().getPackageManager().getPackageInfo(pkgName, 0);
            versionCode = pInfo.versionCode;
        }
        catch (NameNotFoundException e)
        {

        }

        return versionCode;
    }

    /**
     * 获取当前页面全部 wait时间 毫秒
     */
    private int getTimeMillions()
    {
        int timeMillions = 0;
        for (Action a : actions)
        {
            if (SHOW.equals(a.perform) && !TextUtils.isEmpty(a.sleep))
            {
                timeMillions += Integer.parseInt(a.sleep);
            }
            if (REFRESH.equals(a.perform) && !TextUtils.isEmpty(a.timeout))
            {
                timeMillions += Integer.parseInt(a.timeout);
            }
        }
        return timeMillions;
    }

    /**
     * 隐藏等待提示窗口
     */
    private void hideToastWindow()
    {
        Intent intent = new Intent();
        intent.setAction("com.yy.only.ACTION_AUTO_FIX");
        intent.putExtra("KEY_IS_TASK_WAITTING", false);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    private TaskResult performAction(Action action, AccessibilityNodeInfo oNode)
    {
        AccessibilityNodeInfo node = findNode(action, oNode, true);

        if (BACK.equals(action.perform))
        {
            if (Build.VERSION.SDK_INT >= 16)
            {
                return TaskResult.Skip;
            }
            else
            {
                return TaskResult.Failure;
            }
        }
        if (NOTHING.equals(action.perform))
        {
            return TaskResult.Skip;
        }

        // miui 的特殊处理
        if (RomUtils.isMiui() && !DiyElement.getSystemProperty("ro.miui.ui.version.name").equalsIgnoreCase("V9")
                && !DiyElement.getSystemProperty("ro.miui.ui.version.name").equalsIgnoreCase("V10"))
        {
            // MIUI V9、V10 以外的版本
            if (doActionMiui(action, node))
            {
                return TaskResult.Skip;
            }
        }
        // vivo 的特殊处理
        if (RomUtils.isVivo())
        {
            if (doActionVivo(action, node))
            {
                return TaskResult.Skip;
            }
        }

        // 刷新：等待指定时间
        if (REFRESH.equals(action.perform))
        {
            if (!TextUtils.isEmpty(action.timeout))
            {
                int timeout = Math.abs(Integer.parseInt(action.timeout));
                if (action.id.equals("refresh_recent"))
                {
                    showSlideLockWindow(timeout / 1000);
                    actionWait(timeout);
                    hideToastWindow();
                    if (Build.VERSION.SDK_INT >= 16)
                    {
                    }
                    else
                    {
                    }
                }
                else
                {
                    actionWait(timeout);
                    hideToastWindow();
                }
            }
            return TaskResult.Skip;
        }

        // 寻找check 控件
        AccessibilityNodeInfo checkNodeInfo = null;
        AccessibilityNodeInfo topNode = null;
        if (CHECK.equals(action.perform))
        {
            if (action.click != null && node != null)
            {
                // 父节点为空时使用当前节点
                AccessibilityNodeInfo parent;
                if (node.getParent() == null)
                {
                    parent = node;
                }
                else
                {
                    parent = node.getParent();
                }

                checkNodeInfo = findNodeByClassTimes(parent, action.click);

                if (checkNodeInfo != null)
                {
                    if (!AccessibilityNodeUtils.shouldClick(action, checkNodeInfo))
                    {
                        // 该控件不正确不需要点击
                        return TaskResult.Finish;
                    }
                    topNode = AccessibilityNodeUtils.getClickableNode(checkNodeInfo);
                }
            }
        }

        /**
         * 下面是点击控件部分
         */
        if (action.index != null)
        {
            /**
             * 按索引查找 view 点击
             */
            if (action.class_ != null)
            {
                AccessibilityNodeInfo node2 = AccessibilityNodeUtils.findNodeByClassName(oNode, action.class_);
                if (node2 != null && action.click != null)
                {
                    AccessibilityNodeInfo bNode = AccessibilityNodeUtils.findNodeByIndex(node2, action.click, Integer.parseInt(action.index));
                    topNode = AccessibilityNodeUtils.getClickableNode(bNode);
                }
            }
        }
        else if (action.status != null)
        {
            if (node != null)
            {
                // 父节点为空时使用当前节点
                AccessibilityNodeInfo parent;
                if (node.getParent() == null)
                {
                    parent = node;
                }
                else
                {
                    parent = node.getParent();
                }

                AccessibilityNodeInfo cNodeInfo = findNodeByClassTimes(parent, action.click);

                if (cNodeInfo != null)
                {
                    checkNodeInfo = cNodeInfo;
                }
                else
                {
                    checkNodeInfo = parent;
                }

                if (checkNodeInfo != null)
                {
                    if (!AccessibilityNodeUtils.shouldClick(action, checkNodeInfo))
                    {
                        // 该控件不正确不需要点击
                        return TaskResult.Finish;
                    }
                    topNode = AccessibilityNodeUtils.getClickableNode(checkNodeInfo);
                }
            }
        }
        else if (action.click != null)
        {
            /**
             * 点击自定义的view
             */
            if (node != null)
            {
                // 父节点为空时使用当前节点
                AccessibilityNodeInfo parent;
                if (node.getParent() == null)
                {
                    parent = node;
                }
                else
                {
                    parent = node.getParent();
                }

                AccessibilityNodeInfo vNode = findNodeByClassTimes(parent, action.click);
                topNode = AccessibilityNodeUtils.getClickableNode(vNode);
            }
        }
        else if (node != null)
        {
            /**
             * 默认点击查找到的控件
             */
            topNode = node;
        }
        return click(action, node, topNode);
    }

    /**
     * 显示点击控件时的文字提示窗口的内容。
     */
    private void showAlertWindow(String content, int timeout)
    {
        Intent intent = new Intent();
        intent.setAction("com.yy.only.ACTION_AUTO_FIX");
        intent.putExtra("KEY_IS_TASK_WAITTING", true);
        intent.putExtra("KEY_TOAST_TYPE", "TYPE_WINDOW_ALERT");
        intent.putExtra("KEY_SETTING_TIME_COUNT_DOWN_MILLIONS", timeout);
        intent.putExtra("KEY_SETTING_ALERT_TEXT", content);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    private void showClickWindow(int margin, int timeout)
    {
        Intent intent = new Intent();
        intent.setAction("com.yy.only.ACTION_AUTO_FIX");
        intent.putExtra("KEY_IS_TASK_WAITTING", true);
        intent.putExtra("KEY_SETTING_CLICK_VIEW_MARGIN_TOP", margin);
        intent.putExtra("KEY_TOAST_TYPE", "TYPE_WINDOW_CLICK");
        intent.putExtra("KEY_SETTING_TIME_COUNT_DOWN_MILLIONS", timeout);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 显示小窗口去刷新锁屏
     */
    private void showSlideLockWindow(int timeout)
    {
        Intent intent = new Intent();
        intent.setAction("com.yy.only.ACTION_AUTO_FIX");
        intent.putExtra("KEY_IS_TASK_WAITTING", true);
        intent.putExtra("KEY_TOAST_TYPE", "TYPE_WINDOW_SLIDE_LOCK");
        intent.putExtra("KEY_SETTING_TIME_COUNT_DOWN_MILLIONS", timeout);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 返回当前setting 界面的 activity
     */
    public String getActivity()
    {
        if (activity == null)
        {
            return "";
        }
        return activity;
    }

    public String getId()
    {
        return id;
    }

    /**
     * 根据已有 intent String构造新的Intent.
     */
    public Intent getIntent()
    {
        if (intent != null || (pkg_name != null && activity != null))
        {
            Intent mIntent = new Intent();
            if (intent != null)
            {
                if (intent.equals("notify"))
                {
                    mIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                }
                else if (intent.equals("detail"))
                {
                    mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                else if (intent.equals("usage_access"))
                {
                    mIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                }
                else if (intent.equals("vlocker_detail"))
                {
                    Intent vlockerIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null));
                    vlockerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    return vlockerIntent;
                }
                // 小米权限管理页面特殊处理
                else if (intent.equals("perm_manager_miui"))
                {
                    mIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    mIntent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    mIntent.putExtra("extra_pkgname", BaseApplication.getInstance().getPackageName());
                }
                else
                {
                    mIntent = new Intent(intent);
                }
            }
            if (pkg_name != null && activity != null)
            {
                mIntent.setComponent(new ComponentName(pkg_name, activity));
            }
            if (intent != null && intent.equals("main"))
            {
                mIntent.setAction(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }

            // 附加 extra 参数
            if (extra != null)
            {
                Bundle mExtra = getExtraBundle(extra);
                if (mExtra != null)
                {
                    mIntent.putExtras(mExtra);
                }
            }
            if (data != null)
            {
                mIntent.setData(Uri.parse(data));
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            return mIntent;
        }
        return null;
    }

    public String getIntentString()
    {
        return intent;
    }

    /**
     * 返回设置的包名
     */
    public String getPackageName()
    {
        if (pkg_name == null)
        {
            return "";
        }
        return pkg_name;
    }

    /**
     * 返回当前机型
     */
    public String getRom()
    {
        if (rom != null)
        {
            return rom.toString();
        }
        return "";
    }

    /**
     * 返回任务名
     */
    public String getTaskName()
    {
        if (task_name == null)
        {
            return "";
        }
        return task_name;
    }

    /**
     * 初始化AcTask 的 actions
     */
    public void initActions(Map<String, Action> aMap)
    {
        actions = new ArrayList<Action>();
        if (action != null)
        {
            for (String a : action)
            {
                Action act = aMap.get(a);
                if (act != null)
                {
                    actions.add(act);
                }
            }
        }
    }

    /**
     * 硬性延迟
     */
    public void preAction(int index)
    {
        try
        {
            String string = "Action sleep = " + getActionSleepTime(index);
            Thread.sleep(getActionSleepTime(index));
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 返回延时
     */
    public int getActionSleepTime(int index)
    {
        if (RomUtils.isVivo())
        {
            return 1000;
        }
        else
        {
            if (index < actions.size() && !TextUtils.isEmpty(actions.get(index).sleep))
            {
                return Integer.parseInt(actions.get(index).sleep);
            }
        }
        return 1000;
    }

    /**
     * 获取Action的数目
     */
    public int getActionCount()
    {
        if (action == null)
        {
            return 0;
        }
        return action.size();
    }

    @Override
    public String toString()
    {
        return "Task [task_name=" + task_name + "\n id=" + id + "\n rom=" + rom + "\n intent=" + intent + "\n pkg_name="
            + pkg_name + "\n activity=" + activity + "\n follow_up=" + follow_up + "\n min_version=" + min_version
            + "\n max_version=" + max_version + "\n guide_url=" + guide_url + "\n extra=" + extra + "]";
    }

    /**
     * 判断获得的rom是否在去rom范围内
     *
     * @param roms 所应该支持的Rom
     * @return 该任务是否允许
     */
    private boolean validateRom(ArrayList<Rom> roms)
    {
        boolean passed = false;
        if (rom != null)
        {
            for (String item : rom)
            {
                if (item.startsWith("-"))
                {
                    String prog = item.substring(1);
                    for (Rom rom : roms)
                    {
                        for (String r : rom.name.split(","))
                        {
                            if (prog.equals(r))
                            {
                                return false;
                            }
                        }
                    }
                    passed = true;
                }
                else
                {
                    for (Rom rom : roms)
                    {
                        for (String r : rom.name.split(","))
                        {
                            if (item.equals(r))
                            {
                                return true;
                            }
                        }
                    }
                    // 未匹配的正向条目会重置结果
                    passed = false;
                }
            }
        }
        return passed;
    }

    /**
     * 检测版本号是否在任务限定范围内
     */
    private boolean validateVersion(int packagever)
    {
        int min = -1;
        int max = -1;
        if (min_version != null)
        {
            min = Integer.valueOf(min_version);
        }

        if (max_version != null)
        {
            max = Integer.valueOf(max_version);
        }
        return (pkg_name != null && (min > 0 || max > 0) && packagever > 0) && (packagever >= min)
            && (max == -1 || packagever < max);
    }

    /**
     * 检测intent是否在任务限定范围内
     */
    private boolean validateIntent(PackageManager pManager)
    {
        return DiyElement.isIntentAvailable(pManager, getIntent());
    }

    /**
     * 判断当前任务的合法性
     *
     * @param roms 所应该支持的Rom
     * @return 该任务是否允许
     */
    public boolean validate(ArrayList<Rom> roms)
    {
        packageVer = getPackageVer(pkg_name);
        romValidate = (rom != null) ? validateRom(roms) : true;
        verVAlidate = (max_version == null && min_version == null) ? true : validateVersion(packageVer);
        intentValidate = validateIntent(BaseApplication.getInstance().getPackageManager());
        march = romValidate && verVAlidate && intentValidate;
        return march;

    }
}
