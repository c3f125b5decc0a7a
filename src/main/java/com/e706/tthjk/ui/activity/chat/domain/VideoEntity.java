/*
 * Plain holder for one video's file path, title, duration, size and ID.
 */
package com.e706.tthjk.ui.activity.chat.domain;

public class VideoEntity {
  public  String filePath;
  public  String title;
  public int duration;
  public int size;
  public int ID;
}
