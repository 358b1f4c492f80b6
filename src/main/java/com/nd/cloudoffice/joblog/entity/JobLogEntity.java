/*
 * Empty entity with no fields, only a no-argument constructor.
 */
package com.nd.cloudoffice.joblog.entity;

// 工作日志实体
public class JobLogEntity {

    public JobLogEntity() {
    }

}
