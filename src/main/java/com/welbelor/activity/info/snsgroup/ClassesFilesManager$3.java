package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

class ClassesFilesManager$3
  implements Runnable
{
  ClassesFilesManager this$0;
  private String val$classid;
  private int val$orderby;
  private int val$page;

  static
  {
    fixHelper.fixfunc(new int[] { 11765, 11766 });
  }

  /**
   * Arguments are copied at construction. Built with page 2, a later access$4 setting page 3 still
   * runs with 2.
   */
  ClassesFilesManager$3(ClassesFilesManager manager, int page, int orderby, String classid)
  {
    this$0 = manager;
    val$page = page;
    val$orderby = orderby;
    val$classid = classid;
  }

  @Override
  public native void run();
}
