package com.example.lycgw.entity;

/*车型列表*/
public class ChexingListEntity {
}
