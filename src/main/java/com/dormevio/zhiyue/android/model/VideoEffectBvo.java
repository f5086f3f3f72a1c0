/*
 * The camera effects answer as Gson reads it: a code and the list of effects.
 */
package com.dormevio.zhiyue.android.model;

import java.util.List;

/** The server's list of camera effects. */
public class VideoEffectBvo {
    /**
     * Boxed, so a missing code stays null, and unboxing it to an int then throws
     * NullPointerException.
     */
    private Integer code;
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int id;
        private String name;
        /**
         * Has a setter, unlike id and name; it is false when the answer leaves it out.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
