package com.galreria.framework;

import android.os.Message;
import android.util.SparseArray;

/**
 * Routes messages to the controller that registered their id, one controller an id.
 */
public class PageManager {
    private static PageManager instance;
    private final SparseArray<BaseController> controllers = new SparseArray<>();

    public static synchronized PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    public void register(int id, BaseController controller) {
        controllers.put(id, controller);
    }

    public void clear() {
        controllers.clear();
    }

    public void sendMessage(int id) {
        Message msg = Message.obtain();
        msg.what = id;
        sendMessage(msg);
    }

    /** Posts the message to the main thread, where the controller's handleMessage gets it. */
    public void sendMessage(Message msg) {
        BaseController controller = controllers.get(msg.what);
        if (controller != null) {
            controller.handler.sendMessage(msg);
        }
    }

    /** Calls the controller's sync handler now and returns its result. */
    public Object sendMessageSync(int id) {
        BaseController controller = controllers.get(id);
        if (controller == null) {
            return null;
        }
        Message msg = Message.obtain();
        msg.what = id;
        return controller.handleMessageSync(msg);
    }
}
