package com.dorrinia.rememberton_template.model;

/**
 * One to-do entry. The message starts as "" rather than null, so the saved JSON keeps its key.
 * focus asks the list to focus this entry's field once.
 */
public class TodoModel {

    private String message = "";
    private boolean checked;
    private boolean focus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getFocused() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
