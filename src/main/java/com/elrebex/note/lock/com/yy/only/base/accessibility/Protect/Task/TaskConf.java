package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task;

import android.content.Context;

import com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Rom.Rom;
import com.google.gson.Gson;

import app.main.core.lock.base.module.common.feature.service.accessibility.node.AccessibilityNodeUtils;
import app.common.lock.theme.element.storage.DiyElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskConf implements Serializable {

    public String name;
    public String version;
    public Task clean_task;
    public List<Task> task;
    public Map<String, Action> action;

    private static HashMap<String, Action> ResolveAsActionList(JSONArray jsonArray) {
        HashMap<String, Action> actions = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                final Action action = Action.resolveAsAction(jsonArray.getJSONObject(i));
                actions.put(action.id, action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return actions;
    }

    private static ArrayList<Task> ResolveAsTaskList(JSONArray jsonArray) {
        ArrayList<Task> tasks = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                tasks.add(AccessibilityNodeUtils.parseTask(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tasks;
    }

    public static TaskConf readTaskConf(Context context, String taskConfigName) {
        TaskConf taskConf = new TaskConf();
        String jsonString = DiyElement.readText(context, taskConfigName);
        if (jsonString.isEmpty()) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            taskConf.version = jsonObject.getString("version");
            taskConf.name = jsonObject.getString("name");
            if (jsonObject.has("clean_task")) {
                taskConf.clean_task = AccessibilityNodeUtils.parseTask(jsonObject.getJSONObject("clean_task"));
            }
            if (jsonObject.has("action")) {
                taskConf.action = ResolveAsActionList(jsonObject.getJSONArray("action"));
            }
            if (jsonObject.has("task")) {
                taskConf.task = ResolveAsTaskList(jsonObject.getJSONArray("task"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return taskConf;
    }

    public static TaskConf readTaskConf(final Context context, final String oldFileName, final String newFileName) {
        TaskConf taskConf = new TaskConf();
        String oldJsonString = DiyElement.readText(context, oldFileName);
        String newJsonString = DiyElement.readText(context, newFileName);
        if (oldJsonString.isEmpty()) {
            return null;
        }

        try {
            JSONObject oldJsonObject = new JSONObject(oldJsonString);
            // 1. 初始化基础配置文件,先解析基础配置文件
            taskConf.version = oldJsonObject.getString("version");
            taskConf.name = oldJsonObject.getString("name");
            if (oldJsonObject.has("clean_task")) {
                taskConf.clean_task = AccessibilityNodeUtils.parseTask(oldJsonObject.getJSONObject("clean_task"));
            }
            if (oldJsonObject.has("action")) {
                taskConf.action = ResolveAsActionList(oldJsonObject.getJSONArray("action"));
            }
            if (oldJsonObject.has("task")) {
                taskConf.task = ResolveAsTaskList(oldJsonObject.getJSONArray("task"));
            }

            // 2. 解析覆盖的新配置文件
            JSONObject newJsonObject = new JSONObject(newJsonString);
            if (newJsonObject.has("task")) {
                ArrayList<Task> newTasks = ResolveAsTaskList(newJsonObject.getJSONArray("task"));
                Map<Integer, Task> needReplaceTask = new HashMap<>();
                if (taskConf.task != null) {
                    for (int j = 0; j < taskConf.task.size(); j++) {
                        Task oldTask = taskConf.task.get(j);
                        for (int i = 0; i < newTasks.size(); i++) {
                            Task newTask = newTasks.get(i);
                            if (newTask.getId().equals(oldTask.getId()) && newTask.getRom().equals(oldTask.getRom())) {
                                needReplaceTask.put(j, newTask);
                            }
                        }
                    }

                    for (Integer index : needReplaceTask.keySet()) {
                        Task task = needReplaceTask.get(index);
                        taskConf.task.set(index, task);
                    }

                    for (Task task : newTasks) {
                        if (!taskConf.task.contains(task)) {
                            taskConf.task.add(task);
                        }
                    }
                }
            }
            if (newJsonObject.has("action")) {
                final HashMap<String, Action> newActions = ResolveAsActionList(newJsonObject.getJSONArray("action"));
                if (taskConf.action == null) {
                    taskConf.action = new HashMap<>();
                }
                Set<Map.Entry<String, Action>> newActionEntrySet = newActions.entrySet();
                for (Map.Entry<String, Action> newActionEntry : newActionEntrySet) {
                    if (taskConf.action.containsKey(newActionEntry.getKey())) {
                        taskConf.action.remove(newActionEntry.getKey());
                        taskConf.action.put(newActionEntry.getKey(), newActionEntry.getValue());
                    } else {
                        taskConf.action.put(newActionEntry.getKey(), newActionEntry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return taskConf;
    }

    public ArrayList<Task> analyzeTaskList(ArrayList<Rom> roms) {
        ArrayList<Task> result = new ArrayList<>();
        for (Task curTask : task) {
            if (curTask.validate(roms)) {
                curTask.initActions(action);
                boolean taskEsxit = false;
                for (Task resultTask : result) {
                    if (resultTask == null) continue;
                    if (resultTask.task_name != null && resultTask.task_name.equals(curTask.task_name)) {
                        taskEsxit = true;
                        break;
                    }
                }
                if (!taskEsxit) {
                    result.add(curTask);
                }
            }
        }
        return result;
    }

    public String getDebugInfo() {
        return new Gson().toJson(this);
    }
}
