/*
 * Builds filesystem paths for drafts and auto-saved documents under the application's files
 * directory, each ending in "/" so callers can append file names directly. The per-document
 * getters create the document folder and its image subfolder on every call, so a returned path is
 * ready to write into. User drafts are split by user id. getDraftDir returns the auto-save folder,
 * not the user draft folder.
 */
package app.common;

import com.elrebex.m_common.BaseApplication;

import app.user.UserManager;
import app.util.StoragePaths;

import java.io.File;

public class DraftPaths {
    /**
     * These fields are public and mutable, and every path below reads them at call time.
     */
    public static String SEPARATOR = "/";
    public static String DRAFT_DIR = "draft";
    public static String AUTO_SAVE_DIR = "autoSave";

    public static String getDataJsonPath(String docId) {
        return getAutoSaveDir(docId) + "data.json";
    }

    public static String getDiaryModelJsonPath(String docId){
        return getAutoSaveDir(docId) + "diary_model.json";
    }

    public static String getAutoSaveDir(String docId) {
        String extPath = getAutoSaveRootDir() + docId + SEPARATOR;
        File file = new File(extPath);
        // For docId "42" this creates <filesDir>/autoSave/42/ and <filesDir>/autoSave/42/image/
        // when they are absent, and returns the first.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(extPath + "image/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return extPath;
    }

    public static String getAutoSaveRootDir() {
        return BaseApplication.getInstance().getFilesDir() + SEPARATOR + AUTO_SAVE_DIR + SEPARATOR;
    }

    public static String getUserDraftDir(String docId) {
        String extPath = getUserDraftRoot() + docId + SEPARATOR;
        File file = new File(extPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(extPath + "image/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return extPath;
    }

    public static String getUserDraftRoot(){
        long userId = UserManager.getInstance().getUserId();
        String userDir = "unknown";
        // Logged-out users, with an id of 0 or less, share the "unknown" folder.
        if (userId > 0){
            userDir = String.valueOf(userId);
        }
        return BaseApplication.getInstance().getFilesDir() + SEPARATOR + DRAFT_DIR + SEPARATOR + userDir + SEPARATOR;
    }

    public static String getDraftDir(String docId) {
        return getAutoSaveDir(docId);
    }

    public static String getMaterialDir() {
        return StoragePaths.getRootDir() + StoragePaths.autoSaveDirName + SEPARATOR;
    }
    
    public static String getTemplateDir() {
        return StoragePaths.getRootDir() + StoragePaths.draftDirName + SEPARATOR;
    }
}
