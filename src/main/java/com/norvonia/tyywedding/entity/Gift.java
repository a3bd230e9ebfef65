package com.norvonia.tyywedding.entity;

// 礼品
public class Gift {
}
