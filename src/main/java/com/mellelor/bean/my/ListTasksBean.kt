package com.mellelor.bean.my

/**
 * Rows of task/listTasks; no field of a task is read.
 */
class ListTasksBean {
    class Data
}
