package net.evnotec.letao.vo

//京粉精选
class JdJfProduct : JdProduct() {
}
