package com.sydatec.kpp_test.toolbox;

/**
 * Type of BaseQuestionActivity's countDown field; the exam's timer is QuestionActivity.MyCounter.
 */
public class CountDown {
}
