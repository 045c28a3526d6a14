package com.welbelor.model.snsclass;

/**
 * A child of mine and the classes the child is in.
 */
public class ClassStudent {

	private String studentID;
	private String studentName;
	private String parentID;
	private String relation;// 与学生的关系
	private String stuClassIDs;// 学生所在班级ID，逗号分隔

	public ClassStudent() {
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getStuClassIDs() {
		return stuClassIDs;
	}

	public void setStuClassIDs(String stuClassIDs) {
		this.stuClassIDs = stuClassIDs;
	}

}
