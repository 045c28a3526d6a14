/*
 * Polls a receive server for pushed messages on one background thread. RecvMsgInfo queues
 * getServerInfo on a single-thread executor, and that method loops while the static flag mOpen is
 * true. Each pass requests the decrypted receive URL with the checkpoint kept in
 * MainService.msgCheckPoint. readStream reads the reply to its end and recvByteprocess parses it
 * as XML, taking the text of the first main_content element. If reading throws, the loop asks a
 * heartbeat endpoint how many seconds to wait (40 by default) and sleeps; after a successful read
 * or a null stream it polls again at once.
 */
package com.welbelor.http.common;

import android.content.Context;

import com.welbelor.http.ctrlvalue.StatusAndValve;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class HttpGetServerInfo
{

  public static Context mContext = null;
  /**
   * Checked once per pass, so clearing it ends polling only after the current request and any
   * sleep finish.
   */
  public static boolean mOpen = true;
  public static HttpResListenImp httpRll = null;
  /**
   * One worker only, so a second RecvMsgInfo call waits in the queue until the first loop exits.
   */
  public static ExecutorService getThreadPool = Executors.newSingleThreadExecutor();

  /**
   * Only the first call stores the context and listener; later calls ignore their arguments and
   * return the same object.
   */
  public static HttpGetServerInfo getInstance(Context context, HttpResListenImp httpRl)
  {
    if (instance == null)
    {
      mContext = context;
      httpRll = httpRl;
      instance = new HttpGetServerInfo();
    }
    return instance;
  }

  private static HttpGetServerInfo instance = null;

  private HttpGetServerInfo()
  {
  }

  public void RecvMsgInfo()
  {
    getThreadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        getServerInfo();
      }
    });//包装到线程池执行，免得阻塞调用线程
  }

  // 获取登录服务器信息的函数的作用让整个app处于连接无数据传输的状态，
  // 去侦听消息列表的活动服本应该的工作，就是从服务器去请求是否有消息推送来了
  private void getServerInfo()
  {
    // 告诉服务器，不停的从消息队列取出数据，不停的监听服务器端发来的数据
    while (mOpen)
    {
      // The URL is fetched from StatusAndValve and decrypted on every pass, so a changed URL is
      // used from the next request on.
      InputStream in = null;
      in = HttpUtil.getRecvServer_URL_InputStream(DES3Util.decrypt(StatusAndValve.getInstance().getImRecvServer_URL()), getRecvMessageCheckPoint_All());
      byte[] data = null;
      try
      {
        if (in != null)
        {
          data = readStream(in);
          if (data != null)
          {
            recvByteprocess(data);
          }
        }
      } catch (Exception e1)
      {
        // Wait used when the heartbeat call throws, returns null, or returns one of the three
        // error replies below.
        int interval = 40;

        try
        {
          String imSend_timer_url = HttpUtil.getSendServer_heart_URL_InputStream(DES3Util.decrypt(StatusAndValve.getInstance().getImServer_domain()) + "sendHeart");
          // Any other reply is decrypted and parsed as seconds. For example, a decrypted "15"
          // gives a 15000 ms sleep. A reply that fails to parse throws before the assignment, so
          // the wait stays at 40.
          if (!imSend_timer_url.equals("out offline!") && !imSend_timer_url.equals("errorID") && !imSend_timer_url.equals("wrong parameters!"))
          {
            interval = Integer.parseInt(DES3Util.decrypt(imSend_timer_url));
          }

        } catch (Exception e)
        {
        }

        try
        {
          SystemInfo.getCurrentDirectory();
          // Seconds become milliseconds here, so the default of 40 sleeps for 40000 ms. Exceptions
          // are ignored and the loop continues.
          SystemInfo.sleep(interval * 1000);
        } catch (Exception e)
        {
        }
      }
    }
  }

  // 不停的读取数据，短连接才必须全部读取，长连接却不宜一次全部读取，以防数据断流
  private byte[] readStream(InputStream inputStream) throws Exception
  {
    // Reads the whole reply (each poll is its own request), then closes the streams; an empty
    // array means the first read hit end of stream.
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];

    int len = -1;
    // read returns -1 only at end of stream, so this blocks until the server finishes the
    // response.
    while ((len = inputStream.read(buffer)) != -1)
    {
      outSteam.write(buffer, 0, len);
    }

    outSteam.close();
    inputStream.close();
    // 告诉调用函数，此次连接传下来的数据已经处理完成
    return outSteam.toByteArray();
  }

  // 对不停读取的数据进行分析处理
  private int recvByteprocess(byte[] message)
  {
    String pubshContent = "";
    HttpServerPacket serverPacket = new HttpServerPacket();
    int messageIdNum = -1;
    Document doc;
    Element eleRoot;
    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
    dbfac.setExpandEntityReferences(false);
    try
    {
      // Together with disabled entity expansion, this makes any reply that carries a DOCTYPE fail
      // to parse where the parser supports the feature. The catch below then drops that reply.
      dbfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException e)
    {
      // 解析器不支持该特性时沿用默认设置
    }

    try
    {
      DocumentBuilder builder = dbfac.newDocumentBuilder();
      JdbYLog.e("testLog", "message==" + new String(message));
      // new String(byte[]) decodes with the platform default charset.
      StringReader sr = new StringReader(new String(message));
      InputSource is = new InputSource(sr);
      doc = builder.parse(is);
      eleRoot = doc.getDocumentElement();// 获取根子节点Params
      // item(0) is null when no main_content element exists. The exception that follows is caught,
      // and the method still returns -1.
      pubshContent = eleRoot.getElementsByTagName("main_content").item(0).getTextContent();
      serverPacket.setPubshContent(pubshContent);

    } catch (Exception e1)
    {
    }

    // 告诉调用函数，此次传下来的数据已经处理完成
    return messageIdNum;
  }

  // 获取消息列表中的缓存的消息在本地保存的最后一个CheckPoint
  private String getRecvMessageCheckPoint_All()
  {
    // Reads MainService's static field, not the msgCheckPoint held in StatusAndValve.
    return MainService.msgCheckPoint;
  }

  // 设置消息的最后一个CheckPoint
  private void setRecvMessageCheckPoint_all(String messageId)
  {
    MainService.msgCheckPoint = messageId;
  }
}
