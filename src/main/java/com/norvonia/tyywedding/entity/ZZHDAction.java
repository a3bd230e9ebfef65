package com.norvonia.tyywedding.entity;

import com.norvonia.tyywedding.model.Article;

// 自主活动：与首页活动文章同一种数据（id、title、subname、pic_url）
public class ZZHDAction extends Article {
}
