/*
 * Models a task group from JSON: start and end times, a mission string and a list of TaskDetail
 * items that Gson builds from the "detail" array. Only the nested TaskDetail implements
 * Parcelable. Single details can therefore be written to a Parcel, but a whole Task cannot.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Task {

    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("mission")
    private String mission;
    @SerializedName("detail")
    private List<TaskDetail> taskDetails;

    /**
     * Declared static, so it needs no enclosing Task. Its Creator and Gson can build instances on
     * their own.
     */
    public static class TaskDetail implements Parcelable {

        @SerializedName("task_id")
        private int taskId;
        @SerializedName("name")
        private String name;
        @SerializedName("status")
        private int status;

        /**
         * Reads taskId, name and status in the same order writeToParcel writes them.
         */
        protected TaskDetail(Parcel in) {
            taskId = in.readInt();
            name = in.readString();
            status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(taskId);
            dest.writeString(name);
            dest.writeInt(status);
        }

        /**
         * Parcelable requires this public static field; Android uses it to rebuild TaskDetail
         * objects and arrays from a Parcel.
         */
        public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
            @Override
            public TaskDetail createFromParcel(Parcel in) {
                return new TaskDetail(in);
            }

            @Override
            public TaskDetail[] newArray(int size) {
                return new TaskDetail[size];
            }
        };

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getTaskId() {
            return taskId;
        }

    }

    public String getEndTime() {
        return endTime;
    }

    public String getMission() {
        return mission;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<TaskDetail> getTaskDetails() {
        return taskDetails;
    }

}
