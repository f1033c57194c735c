package com.library.net.bean;

/** The welfare tasks' settings: minutes of watching a task asks for and the gold it gives. */
public class TaskConfigBean {
    public int watchMinutes;
    public int rewardGold;
}
