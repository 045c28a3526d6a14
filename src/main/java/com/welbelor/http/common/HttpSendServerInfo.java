/*
 * Sends outgoing messages off the caller's thread. SendMsgInfo hands each message to a one-thread
 * fixed pool, where sendInfo opens the send URL through HttpUtil and reads the reply with
 * readStream. When HttpUtil returns a null stream and a context was given, NetTools.checkError
 * runs; exceptions are swallowed. A separate static queue, filled by tastEvent, runs tasks in
 * order on a worker thread that starts when needed and exits once the queue is empty. The context
 * and listener are fixed by the first getInstance call.
 */
package com.welbelor.http.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpSendServerInfo
{

  public static Context mContext = null;
  public static HttpResListenImp mSendhttpRll = null;

  public static HttpSendServerInfo getInstance(Context context, HttpResListenImp httpRl)
  {
    if (instance == null)
    {
      mContext = context;
      mSendhttpRll = httpRl;
      instance = new HttpSendServerInfo();
    }
    return instance;
  }

  private static String mType = null;
  private static String mTo = null;
  private static String m_Pid = null;
  private static String msgXml = null;
  private static String mPubshTitle = null;
  private static String mPubshBody = null;
  private static HttpSendServerInfo instance = null;
  /**
   * The monitor of list also guards thread. Because of this, the check-and-start in tastEvent and
   * the clear-and-exit in run cannot interleave.
   */
  private static LinkedList<Runnable> list = new LinkedList<Runnable>();
  private static Thread thread = null;
  ExecutorService fixedThreadPool;
  static Runnable run = new Runnable()
  {
    @Override
    public void run()
    {

      while (true)
      {

        Runnable r = null;
        // 队列为空时清除线程引用并退出，下次有事件入队时会重新开启线程
        synchronized (list)
        {
          // thread is cleared while the lock is still held. A task added right afterwards
          // therefore sees null and starts a new worker, so no queued task is left without one.
          if (list.size() == 0)
          {
            thread = null;
            return;
          }
          r = list.remove(0);
        }

        // Tasks run outside the lock so tastEvent can keep adding while one executes. They still
        // run one at a time, in the order they were added.
        r.run();

      }
    }
  };

  public static void tastEvent(Runnable task)
  {

    synchronized (list)
    {
      list.add(task);

      if (thread == null)
      {
        // 开启一个线程专门从队列中get数据来处理
        thread = new Thread(run);
        thread.start();
      }
    }
  }

  private HttpSendServerInfo()
  {   
    // A single thread, so sends reach the server one at a time in call order.
    fixedThreadPool = Executors.newFixedThreadPool(1);
  }

  public void SendMsgInfo(final String to, final String routerId, final String pId, final String messageCon)
  {
    // 将数据压入线程池让其处理，这样不会让调用者的线程被阻塞住,因为发数据到服务器经常是非堵塞，所以开辟少量线程即可

    fixedThreadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        sendInfo(to, routerId, pId, messageCon);
      }
    });//包装到线程池执行，免得阻塞调用线程
    
  }

  // 利用Http的出站服务器向消息队列发送一条消息
  private void sendInfo(String to, String routerId, String pId, String messageCon)
  {

    byte[] data = null;

    InputStream inputStream;
    try
    {
    	
      inputStream = HttpUtil.getSendServer_URL_InputStream(to, routerId, pId, messageCon);
      if (inputStream != null)
      {
        data = readStream(inputStream);
        
      } else
      {
        // Only a null stream triggers the error check; an exception skips it.
        if (mContext != null)
          NetTools.checkError(mContext);
		
      }
    } catch (Exception e)
    {

    }

  }

  // 不停的读取数据，短连接才必须全部读取，长连接却不宜一次全部读取，以防数据断流
  private byte[] readStream(InputStream inputStream) throws Exception
  {
    // Returns after the first chunk, at most 1024 bytes. The streams are closed before either
    // return.
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len = -1;

    while ((len = inputStream.read(buffer)) != -1)
    {
      outSteam.write(buffer, 0, len);
      outSteam.close();
      inputStream.close();
      return outSteam.toByteArray();
    }

    outSteam.close();
    inputStream.close();
    // 告诉调用函数，此次连接传下来的数据已经处理完成
    return outSteam.toByteArray();

  }

}
