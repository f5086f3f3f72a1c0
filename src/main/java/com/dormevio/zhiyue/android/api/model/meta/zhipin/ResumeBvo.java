/*
 * A job seeker's résumé. ZhiyueModel.zhipinResumeSave posts it as the Gson text of the whole
 * object in a single "resume" form value, with the job details nested in info. Gson's default
 * toJson drops null fields but always writes the ints, so a résumé with only name set still sends
 * status, flag and listed as 0. It and both types it holds, ResumeInfoBvo and CategorieBvo,
 * implement Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta.zhipin;

import java.util.List;

/** A job seeker's résumé. */
public class ResumeBvo implements java.io.Serializable {
    private String name;
    private String gender;
    private String birth;
    private String phone;
    private String statusText;
    private int status;
    /**
     * Text set by the client. It sits beside categories, the CategorieBvo list that has only a
     * getter. toJson writes both when they are non-null, so a list read from the server is posted
     * back with the résumé.
     */
    private String categoryIds;
    private List<CategorieBvo> categories;
    private int flag;
    private String experience;
    /**
     * Has a setter but no getter, so it only leaves through toJson, as a "code" field when it is
     * non-null.
     */
    private String code;
    /**
     * Has a getter but no setter; a value the server sent is kept and posted back, and it is 0 on
     * a résumé built on the client.
     */
    private int listed;
    private ResumeInfoBvo info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public List<CategorieBvo> getCategories() {
        return categories;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getListed() {
        return listed;
    }

    public ResumeInfoBvo getInfo() {
        return info;
    }

    public void setInfo(ResumeInfoBvo info) {
        this.info = info;
    }

    /**
     * Nested as "info" in the posted text; type is an int, so it is always written, as 0 unless
     * set.
     */
    public static class ResumeInfoBvo implements java.io.Serializable {
        private int type;
        private String expectedSalary;
        private String workYears;
        private String education;
        private String school;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getExpectedSalary() {
            return expectedSalary;
        }

        public void setExpectedSalary(String expectedSalary) {
            this.expectedSalary = expectedSalary;
        }

        public String getWorkYears() {
            return workYears;
        }

        public void setWorkYears(String workYears) {
            this.workYears = workYears;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }
    }
}
