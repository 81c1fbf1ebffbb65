/*
 * Callback contract through which a view receives a text message to show the user.
 */
package com.example.lycgw.ui.view;

public interface DemoView {
    void toastMessage(String message);  // 吐司，提示给用户信息的接口！
}
