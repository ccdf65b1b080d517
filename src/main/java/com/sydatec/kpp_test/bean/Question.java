/*
 * Holds one catalogue question together with the user's ticks, and moves between screens as a
 * Parcelable. Two static fields hold the list being worked through and the question on screen.
 * QuestionActivity sets the list first and then its first question, and the overview's returned
 * index points into that same list. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.sydatec.kpp_test.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One catalogue question with its shuffled answers and the user's ticks. The question on screen and
 * the list being worked through are kept statically, shared by all question screens.
 */
public class Question implements Parcelable {

	/**
	 * Static, so it outlives a single screen and is replaced by each new session; the process
	 * holds one current question at a time.
	 */
	private static Question currentQuestion;
	private static ArrayList<Question> currentQuestionList;

	private long rowId;
	/**
	 * The learn box the question sits in.
	 */
	private int box;
	/**
	 * Weight summed into the exam's wrong points, as the exam tests' 3 + 2 = 5 shows.
	 */
	private int points;
	/**
	 * How many of answer1..answer4 are in use; the tests tick only slots below this count.
	 */
	private int answerCount;
	private String code;
	private String question;
	private String header;
	private String image;
	private String note;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	/**
	 * 1 marks a right slot and 0 a wrong one, as the tests read them.
	 */
	private int correct1;
	private int correct2;
	private int correct3;
	private int correct4;
	private int userAnswer1;
	private int userAnswer2;
	private int userAnswer3;
	private int userAnswer4;
	/**
	 * Set when the result is shown while learning, or on the first tick in the exam.
	 */
	private boolean answered;

	public Question() {
	}

	/**
	 * Reads in writeToParcel's order; a new field must go at the same position in both, or every
	 * later field is read into the wrong place.
	 */
	private Question(Parcel in) {
		rowId = in.readLong();
		box = in.readInt();
		points = in.readInt();
		answerCount = in.readInt();
		code = in.readString();
		question = in.readString();
		header = in.readString();
		image = in.readString();
		note = in.readString();
		answer1 = in.readString();
		answer2 = in.readString();
		answer3 = in.readString();
		answer4 = in.readString();
		correct1 = in.readInt();
		correct2 = in.readInt();
		correct3 = in.readInt();
		correct4 = in.readInt();
		userAnswer1 = in.readInt();
		userAnswer2 = in.readInt();
		userAnswer3 = in.readInt();
		userAnswer4 = in.readInt();
		// answered travels as the int 1 or 0.
		answered = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(rowId);
		out.writeInt(box);
		out.writeInt(points);
		out.writeInt(answerCount);
		out.writeString(code);
		out.writeString(question);
		out.writeString(header);
		out.writeString(image);
		out.writeString(note);
		out.writeString(answer1);
		out.writeString(answer2);
		out.writeString(answer3);
		out.writeString(answer4);
		out.writeInt(correct1);
		out.writeInt(correct2);
		out.writeInt(correct3);
		out.writeInt(correct4);
		out.writeInt(userAnswer1);
		out.writeInt(userAnswer2);
		out.writeInt(userAnswer3);
		out.writeInt(userAnswer4);
		out.writeInt(answered ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags.
		return 0;
	}

	/**
	 * Android finds the factory that rebuilds a parcelled question through this public static
	 * field named CREATOR.
	 */
	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	public static Question getCurrentQuestion() {
		return currentQuestion;
	}

	public static void setCurrentQuestion(Question currentQuestion) {
		Question.currentQuestion = currentQuestion;
	}

	public static ArrayList<Question> getCurrentQuestionList() {
		return currentQuestionList;
	}

	/**
	 * Keeps the very list passed, so ticks made through the question screens show in it.
	 */
	public static void setCurrentQuestionList(ArrayList<Question> currentQuestionList) {
		Question.currentQuestionList = currentQuestionList;
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public int getBox() {
		return box;
	}

	public void setBox(int box) {
		this.box = box;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public int getCorrect1() {
		return correct1;
	}

	public void setCorrect1(int correct1) {
		this.correct1 = correct1;
	}

	public int getCorrect2() {
		return correct2;
	}

	public void setCorrect2(int correct2) {
		this.correct2 = correct2;
	}

	public int getCorrect3() {
		return correct3;
	}

	public void setCorrect3(int correct3) {
		this.correct3 = correct3;
	}

	public int getCorrect4() {
		return correct4;
	}

	public void setCorrect4(int correct4) {
		this.correct4 = correct4;
	}

	public int getUserAnswer1() {
		return userAnswer1;
	}

	public void setUserAnswer1(int userAnswer1) {
		this.userAnswer1 = userAnswer1;
	}

	public int getUserAnswer2() {
		return userAnswer2;
	}

	public void setUserAnswer2(int userAnswer2) {
		this.userAnswer2 = userAnswer2;
	}

	public int getUserAnswer3() {
		return userAnswer3;
	}

	public void setUserAnswer3(int userAnswer3) {
		this.userAnswer3 = userAnswer3;
	}

	public int getUserAnswer4() {
		return userAnswer4;
	}

	public void setUserAnswer4(int userAnswer4) {
		this.userAnswer4 = userAnswer4;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}
}
