/*
 * Extends DiaryModel with first-of-day and last-of-day flags and a status, and can rebuild itself
 * from a JSON file such as one written by DiaryModel.saveToFile. restoreFromJsonFile reads the
 * file as text through readFromFile and passes the text to Gson.
 */
package com.elrebex.m_model.model;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 扩展了画册使用的信息的日记
 */
public class WelraRexDiaryModel extends DiaryModel {
    /**
     * 是否是每天第一页
     */
    private boolean mFirstDiaryOfDay = false;

    /**
     * 是否是每天最后一页
     */
    private boolean mLastDiaryOfDay = false;

    /**
     * 日记状态
     */
    private int mStatus = 0;

    /**
     * Joins the file's lines without their line breaks. On a read error it prints the trace and
     * returns whatever was read up to that point.
     */
    private static String readFromFile(File file) {
        StringBuilder content = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    public static WelraRexDiaryModel restoreFromJsonFile(String jsonPath) throws Exception {
        File file = new File(jsonPath);
        // A missing file gives null rather than an exception, while malformed JSON still throws
        // from Gson.
        if (file.exists()) {
            String content = readFromFile(file);
            Gson gson = new Gson();
            // Gson fills fields by name through the implicit no-arg constructor. So keys missing
            // from the file keep the defaults set in the field declarations, such as type 1 and
            // mModelType 12.
            return gson.fromJson(content, WelraRexDiaryModel.class);
        } else {
            return null;
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isFirstDiaryOfDay() {
        return mFirstDiaryOfDay;
    }

    public boolean isLastDiaryOfDay() {
        return mLastDiaryOfDay;
    }

    public void setFirstDiaryOfDay(boolean firstDiaryOfDay) {
        mFirstDiaryOfDay = firstDiaryOfDay;
    }

    public void setLastDiaryOfDay(boolean lastDiaryOfDay) {
        mLastDiaryOfDay = lastDiaryOfDay;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

}
