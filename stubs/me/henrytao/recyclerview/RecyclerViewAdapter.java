package me.henrytao.recyclerview;

public class RecyclerViewAdapter {
}
