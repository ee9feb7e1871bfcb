/*
 * Keeps a process-wide stack of open BaseDialogView instances and creates dialog views by
 * reflection. Views enter the stack only through pushOneDialogView; the startDialogView methods
 * just invoke a public constructor and neither push nor keep the result. Removal comes in two
 * kinds: popOneDialogView drops an entry without closing the view, while dismissDialogView,
 * dismissAllDialogView and popMultipleDialogView call dismissDialogView on views. The stack is
 * created on the first push, so before that every method except getLastDialogView treats it as
 * empty.
 */
package com.elnorix;

import android.content.Context;
import android.os.Bundle;

import com.elnorix.base.BaseDialogView;
import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SHLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public class DialogStackManager {
    // 维护一个 dialog view栈
    private Stack<BaseDialogView> dialogStack;
    // 前面加一个volatile 保证该引用在线程之间的可见性
    private static volatile DialogStackManager instance;

    // 单例模式
    public static DialogStackManager getInstance() {
        // instance is volatile, so a thread that sees it non-null also sees a fully built manager;
        // the second check inside the lock stops two threads from each creating one.
        if (instance == null)// 提高性能
        {
            synchronized (DialogStackManager.class) {
                 if (instance == null) {
                    instance = new DialogStackManager();
                }
            }
        }
        return instance;
    }

    /*
    移除所有的dialog view
     */
    public void dismissAllDialogView() {
        // FILO first in last out
        if (dialogStack != null)
        {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+dialogStack.size());
            // The loop never removes anything itself: it ends only when each dismissDialogView
            // call takes its view off the stack, or when a null entry reaches the top.
            while ( dialogStack.size()>0) {
                BaseDialogView dialogView = getLastDialogView();
                if (dialogView == null) {
                    break;
                }
                dialogView.dismissDialogView();
            }
        }
    }

    /**
     * 移除某个具体的dialogview
     */
    public void dismissDialogView(BaseDialogView dialog){
        // When the stack is null or empty the view is not dismissed at all, even if it is showing.
        if (dialogStack != null && dialogStack.size()>0){
            if (dialog!=null){
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+dialog.getClass().getName());
                // Stack.remove drops only the first entry equal to dialog, and the entry is
                // removed before the view is dismissed.
                dialogStack.remove(dialog);
                dialog.dismissDialogView();
            }
        }
    }
    /**
     * 得到当前的dialogview的个数
     * @return
     */
    public int getDialogViewStackSize(){
        // Returns 0 before the first push, while the stack does not exist yet.
        int size =0;
        if (dialogStack != null){
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+dialogStack.size());
            	return  size =dialogStack.size();
        }
        return size;
    }
    /**
     * 返回当前stack内的最后一个dialogview
     * @return
     */
    public BaseDialogView getLastDialogView() {
        // Unlike the other methods this has no guard: it throws NullPointerException before the
        // first push and NoSuchElementException on an empty stack, so callers must check the size
        // first.
        return dialogStack.lastElement();
    }

    /**
     * 移除指定数目的元素
     */
    public void popMultipleDialogView(int dialogNums){
        if (dialogStack!=null){
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+dialogStack.size());
            // The countdown also acts as a floor: each pass dismisses the top view only while the
            // stack is larger than the remaining count. If every dismissal removes its view, size
            // 5 with a count of 2 gives two dismissals (5>2, 4>1), but size 2 with 2 gives one
            // (2>2 fails, 2>1), so the bottom view is never dismissed here.
            for (;  dialogNums>0 ;dialogNums-- ) {
                if (dialogStack.size()>dialogNums){
                    BaseDialogView disDialog= getLastDialogView();
                    if (disDialog==null){
                        break;
                    }
                    disDialog.dismissDialogView();
                }
            }
        }

    }

    /**
     * 移除某个具体dialog
     */
    public  void  popOneDialogView(BaseDialogView dialog){
        if (dialogStack!=null && dialogStack.size()>0){
            if (dialog!=null){
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+dialog.getClass().getName());
               // Only the stack entry is removed; the view itself stays open, unlike in
               // dismissDialogView.
               dialogStack.remove(dialog);
            }
        }
    }

    /**
     * 将Dialog View addView到Stack中
     */
    public void pushOneDialogView(BaseDialogView dialog) {
        if (dialogStack == null) {
            // Created lazily on the first push; null and duplicate entries are both accepted.
            dialogStack = new Stack<BaseDialogView>();
        }
        dialogStack.push(dialog);
    }

    /**
     * 通过反射创建dialog界面
     */
    public void startDialogView(Context activity, Class targetDialogView) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+targetDialogView);
        try {
            // getConstructor finds only a public constructor taking exactly a Context. The new
            // instance is discarded, so nothing here shows the view or pushes it onto the stack.
            Constructor constructor = targetDialogView.getConstructor(Context.class);
            // An exception thrown inside that constructor arrives as InvocationTargetException;
            // every failure is only printed, and the caller is not told.
            constructor.newInstance(activity);

        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * 通过反射创建dialog界面
     * @param activity
     * @param targetDialogView
     * @param value
     */
    public void startDialogView(Context activity, Class targetDialogView,int value) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+targetDialogView);
        try {
            // Needs a public (Context, int) constructor; a constructor declared with an Integer
            // parameter does not match int.class.
            Constructor constructor = targetDialogView.getConstructor(Context.class,int.class);
            constructor.newInstance(activity,value);

        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射创建dialog界面
     * @param activity
     * @param targetDialogView
     * @param bundle
     */
    public void startDialogView(Context activity, Class targetDialogView, Bundle bundle) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+targetDialogView);
        try {
            // Needs a public (Context, Bundle) constructor; bundle is passed through as given,
            // including null.
            Constructor constructor = targetDialogView.getConstructor(Context.class,Bundle.class);
            Object disDialog = constructor.newInstance(activity,bundle);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+disDialog.getClass().getName());

        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启一个反馈界面
     */
    public BaseDialogView startDialogViewFeedbackView(Context activity, Class targetDialogView) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+ targetDialogView);
        try {
            Constructor constructor = targetDialogView.getConstructor(Context.class);
            Object disDialog = constructor.newInstance(activity);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+disDialog.getClass().getName());
            // The only creator that returns the view. A class that is not a BaseDialogView throws
            // an uncaught ClassCastException here, while reflection failures return null.
            return (BaseDialogView) disDialog;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过类名利用反射开启dialog界面
     * @param activity
     * @param className
     */
    public void startDialogViewWithViewName(Context activity, String className){
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + className);
        try{
            // className must be fully qualified; an unknown name is printed as
            // ClassNotFoundException and no dialog is opened.
            Class<?> dialogClass = Class.forName(className);
            Constructor constructor = dialogClass.getConstructor(Context.class);
            Object disDialog = constructor.newInstance(activity);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{})+disDialog.getClass().getName());
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e){
            e.printStackTrace();
        }
    }
}
