package com.galravel.insurance.module.main.bean;

import java.io.Serializable;

/**
 * The action bar an H5 page asks for when it opens the customer picker: a title and a right button
 * whose callback name is cbname.
 */
public class ActionBarDataForSelectCustomer implements Serializable {
    private String title;
    private RbtnBean rbtn;

    public String getTitle() {
        return title;
    }

    public RbtnBean getRbtn() {
        return rbtn;
    }

    public static class RbtnBean implements Serializable {
        private String text;
        private String color;
        private String cbname;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getCbname() {
            return cbname;
        }
    }
}
