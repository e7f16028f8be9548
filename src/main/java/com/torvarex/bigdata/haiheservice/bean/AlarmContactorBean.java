/*
 * JPA entity mapped to t_alarm_contactor that ties one contact name, phone and email to a task id,
 * with validation rules on incoming data. Equality and hashing cover all five columns, including
 * the id.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
@Table(name = "t_alarm_contactor")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlarmContactorBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id")
    private Long id;

    @NotNull
    @Column(name = "taskId")
    private Long taskId;

    /**
     * Hibernate's NotEmpty rejects null and "", but a string of spaces still passes.
     */
    @NotEmpty
    @Column(name = "contactor")
    private String contactor;

    @Column(name = "telephone")
    private String telephone;

    /**
     * Null passes the Email check, so the address stays optional; only a present value must be
     * well formed.
     */
    @Email
    @Column(name = "email")
    private String email;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getContactor() {
        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Because of instanceof, a subclass instance can be equal, and two beans that hold the same
     * contact data but different ids are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmContactorBean)) {
            return false;
        }
        AlarmContactorBean that = (AlarmContactorBean) o;
        return Objects.equals(id, that.id) && Objects.equals(taskId, that.taskId)
                && Objects.equals(contactor, that.contactor) && Objects.equals(telephone, that.telephone)
                && Objects.equals(email, that.email);
    }

    /**
     * The hash uses the same fields as equals, all of them mutable, so changing one after the bean
     * is put in a HashSet or used as a map key makes it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, taskId, contactor, telephone, email);
    }
}
