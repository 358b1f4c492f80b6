package me.henrytao.recyclerview;

public class EndlessAdapter {
}
