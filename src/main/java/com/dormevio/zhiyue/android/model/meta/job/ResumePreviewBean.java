/*
 * Wraps a résumé in three nested levels. The outer bean holds a code and result, its DataDTO holds
 * a second code and a message, and DataDTO1 holds the résumé fields and its job types. Callers
 * reach a résumé field through getData().getData() and must null-check each level, because nothing
 * here creates the nested objects. Most fields have setters only. Among the résumé fields, only
 * userName and jobWay can be read back.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.util.List;

/** A résumé as the preview page reads it: the answer envelope around the résumé's fields. */
public class ResumePreviewBean {
    /**
     * These are the outer status values, separate from the code and message inside DataDTO.
     */
    private int code;
    private int result;
    private DataDTO data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private int code;
        private String message;
        private DataDTO1 data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the résumé level, which stays null unless it has been set.
         */
        public DataDTO1 getData() {
            return data;
        }

        public void setData(DataDTO1 data) {
            this.data = data;
        }

        public static class DataDTO1 {
            /**
             * Every one of these résumé fields is a String, including workYears and salaryDesc.
             */
            private String userName, sex, resumeStatus, jobWay, salaryDesc, workYears, selfDesc, school, education;
            private int viewType;
            /**
             * A boxed Boolean, so it can be null when unset, whereas the primitive viewType
             * defaults to 0.
             */
            private Boolean client;
            private List<JobTypesDTO> jobTypes;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setResumeStatus(String resumeStatus) {
                this.resumeStatus = resumeStatus;
            }

            public String getJobWay() {
                return jobWay;
            }

            public void setJobWay(String jobWay) {
                this.jobWay = jobWay;
            }

            public void setSalaryDesc(String salaryDesc) {
                this.salaryDesc = salaryDesc;
            }

            public void setWorkYears(String workYears) {
                this.workYears = workYears;
            }

            public void setSelfDesc(String selfDesc) {
                this.selfDesc = selfDesc;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public void setClient(Boolean client) {
                this.client = client;
            }

            public void setJobTypes(List<JobTypesDTO> jobTypes) {
                this.jobTypes = jobTypes;
            }

            public static class JobTypesDTO {
                /**
                 * This category id is an int, while CategoryItemBean keeps categoryId as a String,
                 * so moving between them needs parsing.
                 */
                private int categoryId;
                private String name;

                public void setCategoryId(int categoryId) {
                    this.categoryId = categoryId;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
