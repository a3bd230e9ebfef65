package com.norvonia.tyywedding.model;

// 话题图片/视频：filetype 为 img 或 vedio，fileurl 为地址
public class TopicVedioItem extends SellerReviewImage {
}
