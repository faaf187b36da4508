package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Task;

public enum TaskResult {
    Success, Failure, Skip, Finish
}
