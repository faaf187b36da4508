package app.diary;

import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.DiaryModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.common.DraftPaths;
import app.util.FileUtils;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Orchestrates diary-level file folder operations on top of {@link DraftPaths}.
 */
public class DiaryFiles {

    /**
     * Deletes the whole user draft folder named by the diary's UUID, recursively, and does nothing
     * for a null diary; any autosave, template or material copy outside that folder is left in
     * place.
     */
    public static void deleteDiary(DiaryModel diary) {
        if (diary == null) {
            return;
        }
        String userDraft = DraftPaths.getUserDraftDir(diary.getDiaryUuid());
        FileUtils.deleteRecursively(userDraft);
    }

    /**
     * Returns a plain null, not an empty Observable, when the autosave root is missing, unreadable
     * or has no entries, so callers must null-check before subscribing.
     */
    public static Observable<DiaryModel> loadLatestDiary() {
        List<File> files = new ArrayList<>();
        collectFiles(files, DraftPaths.getAutoSaveRootDir());
        if (files.size() == 0) {
            return null;
        }
        // Only direct children of the autosave root are considered, and plain files are dropped
        // before sorting so the newest entry is always a directory.
        return Observable.from(files)
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file.isDirectory();
                    }
                })
                .toSortedList(new Func2<File, File, Integer>() {
                    @Override
                    public Integer call(File o1, File o2) {
                        // Comparing the second time against the first sorts in descending order:
                        // folders modified at 200 and 100 come out as [200, 100], so index 0 is
                        // the most recently touched folder.
                        Long lastModifiedTime1 = o1.lastModified();
                        Long lastModifiedTime2 = o2.lastModified();
                        return lastModifiedTime2.compareTo(lastModifiedTime1);
                    }
                })
                .map(new Func1<List<File>, File>() {
                    @Override
                    public File call(List<File> list) {
                        // The list is empty when the root held only plain files; null is passed on
                        // and turned into an empty stream below.
                        return list.isEmpty() ? null : list.get(0);
                    }
                })
                .flatMap(new Func1<File, Observable<DiaryModel>>() {
                    @Override
                    public Observable<DiaryModel> call(File file) {
                        if (file == null || !file.exists()) {
                            return Observable.empty();
                        }
                        // A folder counts as a diary only when it holds data.json;
                        // diary_model.json is optional metadata layered on top.
                        File dataFile = new File(file.getAbsolutePath() + "/data.json");
                        File oldDiaryModelFile = new File(file.getAbsolutePath() + "/diary_model.json");
                        DiaryModel diary = null;
                        // When data.json is absent, diary stays null and Observable.just emits
                        // that null rather than completing empty.
                        if (dataFile.exists()) {
                            if (oldDiaryModelFile.exists()) {
                                // A missing or unreadable diary_model.json is not fatal: the stack
                                // trace is printed and a fresh DiaryModel is used instead.
                                try {
                                    diary = WelraRexDiaryModel.restoreFromJsonFile(oldDiaryModelFile.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (diary == null) {
                                diary = new DiaryModel();
                            }
                            // The folder name is taken as the UUID, and the path always points at
                            // data.json, overriding whatever the restored metadata held;
                            // restoreType 2 marks models built here, while loadDiaryBooks sets 1.
                            diary.setDiaryUuid(file.getName());
                            diary.setLocalJsonPath(dataFile.getPath());
                            diary.restoreType = 2;
                        }
                        return Observable.just(diary);
                    }
                });
    }


    public static int countDiaries() {
        List<File> files = new ArrayList<>();
        // Collects the immediate children of four roots into one list before counting.
        collectFiles(files, DraftPaths.getUserDraftRoot());
        collectFiles(files, DraftPaths.getAutoSaveRootDir());
        collectFiles(files, DraftPaths.getTemplateDir());
        collectFiles(files, DraftPaths.getMaterialDir());

        int count = 0;
        for (File file : files) {
            // Only directories that contain data.json are counted; stray files and empty folders
            // in any root add nothing.
            if (file.isDirectory()) {
                File dataFile = new File(file.getAbsolutePath() + "/data.json");
                if (dataFile.exists()) {
                    count++;
                }
            }
        }

        return count;
    }
    

    public static Observable<List<WelraRexDiaryModel>> loadDiaryBooks() {
        // Migration always runs first so legacy folders are already under the user draft root
        // before it is listed; its success flag is ignored and listing proceeds even after a
        // failed move.
        return migrateLegacyData()
                .flatMap(new Func1<Boolean, Observable<List<WelraRexDiaryModel>>>() {
                    @Override
                    public Observable<List<WelraRexDiaryModel>> call(Boolean success) {
                        List<File> files = new ArrayList<>();
                        collectFiles(files, DraftPaths.getUserDraftRoot());

                        if (files.size() == 0) {
                            // With no entries the stream emits a single null list instead of an
                            // empty list.
                            return Observable.just(null);
                        }
                        return Observable.from(files)
                                .filter(new Func1<File, Boolean>() {
                                    @Override
                                    public Boolean call(File file) {
                                        return file.isDirectory();
                                    }
                                })
                                .map(new Func1<File, WelraRexDiaryModel>() {
                                    @Override
                                    public WelraRexDiaryModel call(File file) {
                                        long lastModifiedTime = file.lastModified();
                                        // The folder's last-modified time doubles as the creation
                                        // datetime, formatted with the device's default locale and
                                        // time zone, e.g. "2020-01-31 08:05:09"-style text.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        String time = simpleDateFormat.format(lastModifiedTime);
                                        File dataFile = new File(file.getAbsolutePath() + "/data.json");
                                        File oldDiaryModelFile = new File(file.getAbsolutePath() + "/diary_model.json");
                                        if (dataFile.exists()) {
                                            WelraRexDiaryModel welraRexDiaryModel = null;
                                            if (oldDiaryModelFile.exists()) {
                                                try {
                                                    welraRexDiaryModel = WelraRexDiaryModel.restoreFromJsonFile(oldDiaryModelFile.getPath());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Type 0 is set only on freshly created models; a
                                            // model restored from diary_model.json keeps its
                                            // stored type, while WelraRexType, UUID, path,
                                            // restoreType and lastModifiedTime are overwritten in
                                            // both cases.
                                            if (welraRexDiaryModel == null) {
                                                welraRexDiaryModel = new WelraRexDiaryModel();
                                                welraRexDiaryModel.setType(0);
                                            }

                                            welraRexDiaryModel.setWelraRexType(3);
                                            welraRexDiaryModel.setDiaryUuid(file.getName());
                                            welraRexDiaryModel.setCreateDatetime(time);
                                            welraRexDiaryModel.setLocalJsonPath(dataFile.getPath());
                                            welraRexDiaryModel.restoreType = 1;
                                            welraRexDiaryModel.lastModifiedTime = lastModifiedTime;
                                            return welraRexDiaryModel;
                                        }
                                        // Folders without data.json map to null here and are
                                        // removed by the next filter, so toSortedList only sees
                                        // real models.
                                        return null;
                                    }
                                })
                                .filter(new Func1<WelraRexDiaryModel, Boolean>() {
                                    @Override
                                    public Boolean call(WelraRexDiaryModel welraRexDiaryModel) {
                                        return welraRexDiaryModel != null;
                                    }
                                })
                                .toSortedList(new Func2<WelraRexDiaryModel, WelraRexDiaryModel, Integer>() {
                                    @Override
                                    public Integer call(WelraRexDiaryModel o1, WelraRexDiaryModel o2) {
                                        Long lastModifiedTime1 = o1.lastModifiedTime;
                                        Long lastModifiedTime2 = o2.lastModifiedTime;
                                        // Reversed comparison gives newest-first order, matching
                                        // loadLatestDiary.
                                        return lastModifiedTime2.compareTo(lastModifiedTime1);
                                    }
                                });
                    }
                });
    }

    public static Observable<Boolean> migrateLegacyData() {
        // The migration runs each time the Observable is subscribed, on the subscriber's thread
        // unless a scheduler is applied, and emits exactly one value before completing, so no
        // backpressure handling is needed.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                List<String> files = new ArrayList<>();
                files.add(DraftPaths.getMaterialDir());
                files.add(DraftPaths.getTemplateDir());
                files.add(DraftPaths.getAutoSaveRootDir());
                boolean success = true;
                try {
                    for (String file : files) {
                        // The non-short-circuit &= keeps attempting the remaining moves after one
                        // returns false, so the result is true only when every move succeeds.
                        success &= FileUtils.moveDirectory(file, DraftPaths.getUserDraftRoot());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                emitter.onNext(success);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE);
    }



    /**
     * Fire-and-forget migration on the io scheduler; the result is discarded and the empty onError
     * swallows any failure, so callers get no signal when it finishes.
     */
    public static void startMigration() {
        migrateLegacyData()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Appends the immediate children of dir to out without clearing it, so several calls
     * accumulate into one list; a missing path, a plain file or a listFiles null result adds
     * nothing.
     */
    public static void collectFiles(List<File> out, String dir) {
        File directory = new File(dir);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                out.addAll(Arrays.asList(files));
            }
        }
    }
}
