/*
 * Plain holder for a user's membership state: grade with its name, icon and grade_power, remaining
 * days with a warning flag, overdue and renewal flags, an end date and a phone tail number. There
 * is no logic or validation; numbers default to 0, flags to false and references to null until the
 * setters fill them.
 */
package com.zalvira.music.online.sony;

public class SonyUserVipData {
    private SonyUserEndDate endDate;
    private int grade;
    private String gradeIcon;
    private String gradeName;
    private int grade_power;
    /**
     * The boolean fields start with "is", so their getters keep that name while the setters drop
     * it, as in isOverdue() and setOverdue().
     */
    private boolean isOverdue;
    private boolean isPlatRenewal;
    private boolean isRenewal;
    private boolean isWarningRemainingDays;
    private String phoneTailNo;
    /**
     * Stored as given; nothing here derives it from endDate or keeps the two consistent.
     */
    private int remainingDays;

    public SonyUserEndDate getEndDate() {
        return this.endDate;
    }

    public int getGrade() {
        return this.grade;
    }

    public String getGradeIcon() {
        return this.gradeIcon;
    }

    public String getGradeName() {
        return this.gradeName;
    }

    public int getGrade_power() {
        return this.grade_power;
    }

    public String getPhoneTailNo() {
        return this.phoneTailNo;
    }

    public int getRemainingDays() {
        return this.remainingDays;
    }

    public boolean isOverdue() {
        return this.isOverdue;
    }

    public boolean isPlatRenewal() {
        return this.isPlatRenewal;
    }

    public boolean isRenewal() {
        return this.isRenewal;
    }

    public boolean isWarningRemainingDays() {
        return this.isWarningRemainingDays;
    }

    public void setEndDate(SonyUserEndDate sonyUserEndDate) {
        this.endDate = sonyUserEndDate;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGrade_power(int grade_power) {
        this.grade_power = grade_power;
    }

    public void setOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public void setPhoneTailNo(String phoneTailNo) {
        this.phoneTailNo = phoneTailNo;
    }

    public void setPlatRenewal(boolean isPlatRenewal) {
        this.isPlatRenewal = isPlatRenewal;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setRenewal(boolean isRenewal) {
        this.isRenewal = isRenewal;
    }

    public void setWarningRemainingDays(boolean isWarningRemainingDays) {
        this.isWarningRemainingDays = isWarningRemainingDays;
    }

    /**
     * phoneTailNo is left out of this text, so it does not appear when the object is logged.
     */
    @Override
    public String toString() {
        return "SonyUserVipData{endDate=" + this.endDate + ", grade=" + this.grade + ", gradeIcon='" + this.gradeIcon + "', gradeName='" + this.gradeName + "', grade_power=" + this.grade_power + ", isOverdue=" + this.isOverdue + ", isPlatRenewal=" + this.isPlatRenewal + ", isRenewal=" + this.isRenewal + ", isWarningRemainingDays=" + this.isWarningRemainingDays + ", remainingDays=" + this.remainingDays + '}';
    }
}
