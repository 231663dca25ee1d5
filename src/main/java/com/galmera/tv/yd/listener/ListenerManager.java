/*
 * A process-wide registry that fans incoming messages out to listeners. One eagerly created
 * instance holds a single RecentServiceInterface slot and four listener lists: danmu and message
 * lists of MessageInterface, one EmergentInterface list and one NormalMsgInterface list. Each list
 * has register and unregister methods that skip duplicates and absent entries. Each list also has
 * a notify method that calls its listeners in registration order with the id and content strings.
 * Notification runs on the caller's thread while it holds that list's lock.
 */
package com.galmera.tv.yd.listener;

import android.util.Log;

import com.galmera.tv.yd.interfaces.EmergentInterface;
import com.galmera.tv.yd.interfaces.MessageInterface;
import com.galmera.tv.yd.interfaces.NormalMsgInterface;
import com.galmera.tv.yd.interfaces.RecentServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//用于程序换调用  可应用消息推送
public class ListenerManager {
    /**
     * It is created when the class loads, so getInstance needs no locking and returns the same
     * object every time.
     */
    private static ListenerManager instance = new ListenerManager();
    /**
     * Only one listener is kept here: setting another replaces it, and passing null clears it.
     */
    private RecentServiceInterface recentServiceChangeListenner;
    private List<MessageInterface> onDanmuListenerList = new ArrayList<MessageInterface>();
    private List<MessageInterface> messageInterfaceListener = new ArrayList<MessageInterface>();
    private List<EmergentInterface> emergentList=new ArrayList<EmergentInterface>();
    private List<NormalMsgInterface> normalList=new ArrayList<NormalMsgInterface>();

    private ListenerManager(){
    }

    public static ListenerManager getInstance(){
        return instance;
    }

    public void setRecentServiceChangeListenner(RecentServiceInterface recentServiceChangeListenner) {
        this.recentServiceChangeListenner = recentServiceChangeListenner;
    }

    /**
     * 推荐小服发生改变
     */
    public void recentServiceChanged(){
        // Nothing happens when no listener has been set.
        if(recentServiceChangeListenner != null){
            recentServiceChangeListenner.recentServiceChange();
        }
    }

    public void registerDanmuListener(MessageInterface onDanmuListener){
        if(onDanmuListenerList == null){
            return;
        }
        // Duplicates are judged by equals, so registering the same listener again leaves the list
        // unchanged.
        if(onDanmuListenerList.contains(onDanmuListener)){
            return;
        }
        synchronized (onDanmuListenerList){
            onDanmuListenerList.add(onDanmuListener);
        }
    }

    public void unRegisterDanmuListener(MessageInterface onDanmuListener){
        if(onDanmuListenerList == null){
            return;
        }
        // Removing a listener that was never added does nothing.
        if(!onDanmuListenerList.contains(onDanmuListener)){
            return;
        }
        synchronized (onDanmuListenerList){
            onDanmuListenerList.remove(onDanmuListener);
        }
    }

    public void notifyDanmu(String id,String content){
        // Listeners must not register or unregister from inside onReceive. The lock is reentrant,
        // so such a change would reach the list mid-iteration and the iterator would throw
        // ConcurrentModificationException.
        synchronized (onDanmuListenerList){
            Iterator<MessageInterface> iter = onDanmuListenerList.iterator();
            while(iter.hasNext()){
                MessageInterface onDanmuListener = iter.next();
                // An exception thrown by one listener ends the loop, so listeners registered after
                // it miss that message.
                onDanmuListener.onReceive(id,content);
            }
        }
    }

    /**
     * Despite its name, this adds to a list like the other register methods, so several message
     * listeners can be held at once.
     */
    public void setMessageInterfaceListener(MessageInterface messageInterface){
        if (messageInterfaceListener == null) {
            return;
        }
        if(messageInterfaceListener.contains(messageInterface)){
            return;
        }
        synchronized (messageInterfaceListener){
            messageInterfaceListener.add(messageInterface);
        }
    }

    public void unRegisterMessageInterfaceListener(MessageInterface messageInterface){
        if(messageInterfaceListener == null){
            return;
        }
        if (!messageInterfaceListener.contains(messageInterface)){
            return;
        }
        synchronized (messageInterfaceListener){
            messageInterfaceListener.remove(messageInterface);
        }
    }

    public void notifyMsg(String id,String content){
        // This follows the same rules as notifyDanmu: callbacks run in registration order under
        // the list's lock.
        synchronized (messageInterfaceListener){
            Iterator<MessageInterface> iter = messageInterfaceListener.iterator();
            while(iter.hasNext()){
                MessageInterface msgListener = iter.next();
                msgListener.onReceive(id,content);
            }
        }
    }

    public void registerEmergentListener(EmergentInterface emergentListener){
        if(emergentList == null){
            return;
        }
        // Duplicate check by equals, as with the danmu list.
        if(emergentList.contains(emergentListener)){
            return;
        }
        synchronized (emergentList){
            emergentList.add(emergentListener);
        }
    }

    public void unRegisterEmergentListener(EmergentInterface emergentListener){
        if(emergentList == null){
            return;
        }
        if(!emergentList.contains(emergentListener)){
            return;
        }
        synchronized (emergentList){
            emergentList.remove(emergentListener);
        }
    }

    public void notifyEmergentMsg(String id,String content){
        // Emergent listeners are called in the order they registered, each with the same id and
        // content.
        synchronized (emergentList){
            Iterator<EmergentInterface> iter = emergentList.iterator();
            while (iter.hasNext()){
                EmergentInterface emerglistener=iter.next();
                emerglistener.onReceiveEmergent(id,content);
            }
        }
    }

    public void registerNormalMsgListener(NormalMsgInterface normalMsgListener){
        if(normalList == null){
            return;
        }
        if(normalList.contains(normalMsgListener)){
            return;
        }
        synchronized (normalList){
            normalList.add(normalMsgListener);
        }
    }

    public void unRegisterNormalMsgListener(NormalMsgInterface normalMsgListener){
        if(normalList == null){
            return;
        }
        if(!normalList.contains(normalMsgListener)){
            return;
        }
        synchronized (normalList){
            normalList.remove(normalMsgListener);
        }
    }

    public void notifyNormalMsg(String id,String content){
        // One log line per call and one per listener visited, so the log shows how many listeners
        // got the message.
        Log.i("manager","notifyNormalMsg");
        synchronized (normalList){
            Iterator<NormalMsgInterface> iter = normalList.iterator();
            while (iter.hasNext()){
                Log.i("manager","notifyNormalMsg-hasNext");
                NormalMsgInterface nmsgListener=iter.next();
                nmsgListener.onReceiveNormal(id,content);
            }
        }
    }

}
