/*
 * A job offer that the client fills through setters; ZhiyueModel.zhipinJobSave writes it with
 * Gson's toJson and posts the text as the single "job" form value. Gson reads fields directly, so
 * the many fields that have a setter but no getter are still sent. Its default toJson leaves out
 * null fields but always writes the primitives, so a new job goes out with "jobId":0, "type":0,
 * "status":0 and "flag":0 unless they were set.
 */
package com.dormevio.zhiyue.android.api.model.meta.zhipin;

/** A job offer as posted and listed. */
public class JobBvo {
    /**
     * Has no setter, so a job built on the client sends 0 here.
     */
    private long jobId;
    private int type;
    private String salary;
    private String unit;
    private String title;
    private String categoryId;
    private String desc;
    private int status;
    private String benefits;
    private String age;
    private String education;
    private String contact;
    private int flag;
    private String address;
    private String lbs;
    /**
     * Written as a nested object, such as {"displayName":"…","workTitle":"…"}, with either name
     * left out when it is null; the whole key is left out when this is null.
     */
    private JobUser creatorInfo;
    private String entry;

    public long getJobId() {
        return jobId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setCreatorInfo(JobUser creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * Has setters only; Gson reads its fields directly when the job is written.
     */
    public static class JobUser {
        private String displayName;
        private String workTitle;

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setWorkTitle(String workTitle) {
            this.workTitle = workTitle;
        }
    }
}
